/*
 * Part of the back-end stand-in (see BackEnd.java): the home tab's calls, the portal's and the
 * legacy gateway's (funIds mainNavModule, modifyMainPageModule, getApprovalAgentNumber,
 * showAdInfo), both answered from one menu tree; the legacy home's message list and the unread
 * count are the user's messages that MessageCalls keeps (seed.json's "messages", not deleted; unread:
 * readStatu "0"). The tree, the default common menus and the to-do counts come from seed.json's
 * "home"; each user's chosen common menus are kept in memory, from what the app saves.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class HomeCalls {
    private final JsonObject home;
    private final JsonObject seed;
    /** user BP → chosen common menus in order: {resourceId, position} */
    final Map<String, JsonArray> commonMenus = new ConcurrentHashMap<>();

    private HomeCalls(JsonObject seed) {
        this.seed = seed;
        this.home = seed.getAsJsonObject("home");
    }

    static HomeCalls register(BackEnd backEnd) {
        HomeCalls home = new HomeCalls(backEnd.seed);
        backEnd.call("webconfig", (body, user) -> BackEnd.envelope(BackEnd.OK, "成功", home.home.get("webconfig")));
        backEnd.call("portal/login/mobileUserLoginInit", (body, user) -> home.loginInit(backEnd, user));
        backEnd.call("sysmgt/user/menus", (body, user) -> BackEnd.envelope(BackEnd.OK, "成功", home.home.get("menus").deepCopy()));
        backEnd.call("sysmgt/dashboard/resource/custom/checkedList", (body, user) -> home.checkedList(user));
        backEnd.call("sysmgt/dashboard/resource/custom/update", (body, user) -> home.update(body, user));
        backEnd.call("workflow/wfNofinishTaskOperator/getModuleInfo", (body, user) -> home.count(user, "workflow"));
        backEnd.call("sysmgt/taskTodoList/getSystemSummary", (body, user) -> home.count(user, "summary"));
        backEnd.call("portal/message/queryunreadmessagecount", (body, user) -> {
            int unread = 0;
            for (JsonObject message : MessageCalls.of(backEnd.seed.getAsJsonArray("messages"), user)) {
                if ("0".equals(message.get("readStatu").getAsString())) unread++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", String.valueOf(unread));
            return BackEnd.envelope(BackEnd.OK, "成功", data);
        });
        backEnd.funId("mainNavModule", (body, user) -> user == null ? BackEnd.legacy("0", "请重新登录") : home.mainNavModule(user));
        backEnd.funId("modifyMainPageModule", (body, user) -> user == null ? BackEnd.legacy("0", "请重新登录") : home.modifyMainPageModule(body, user));
        backEnd.funId("showAdInfo", (body, user) -> {
            JsonObject adInfo = new JsonObject();
            adInfo.add("list", home.home.get("ads"));
            JsonObject reply = BackEnd.legacy("1", "成功");
            reply.add("adInfo", adInfo);
            return reply;
        });
        backEnd.funId("getApprovalAgentNumber", (body, user) -> {
            if (user == null) return BackEnd.legacy("0", "请重新登录");
            JsonArray types = new JsonArray();
            JsonElement workflow = home.counts(user).get("workflow");
            for (JsonElement item : workflow != null ? workflow.getAsJsonArray() : new JsonArray()) {
                JsonObject type = new JsonObject();
                type.add("processType", item.getAsJsonObject().get("moduleId"));
                type.addProperty("todoNum", item.getAsJsonObject().get("num").getAsString());
                types.add(type);
            }
            JsonObject reply = BackEnd.legacy("1", "成功");
            reply.add("processTypes", types);
            return reply;
        });
        return home;
    }

    /**
     * The legacy form of the tree: groups as modules, each menu with hasSelected "0" when chosen;
     * a group lists its chosen menus first, in the order saved, as the legacy homes show them.
     */
    private JsonObject mainNavModule(JsonObject user) {
        List<JsonElement> choices = new ArrayList<>();
        chosen(user).forEach(choices::add);
        choices.sort(Comparator.comparingInt(choice -> choice.getAsJsonObject().get("position").getAsInt()));
        List<String> chosen = new ArrayList<>();
        for (JsonElement choice : choices) chosen.add(choice.getAsJsonObject().get("resourceId").getAsString());
        JsonArray modules = new JsonArray();
        for (JsonElement group : home.getAsJsonArray("menus")) {
            JsonObject module = new JsonObject();
            module.add("typeCode", group.getAsJsonObject().get("id"));
            module.add("typeName", group.getAsJsonObject().get("name"));
            module.add("list", legacyMenus(group.getAsJsonObject().getAsJsonArray("children"), chosen));
            modules.add(module);
        }
        JsonArray topList = new JsonArray();
        JsonElement workflow = counts(user).get("workflow");
        for (JsonElement item : workflow != null ? workflow.getAsJsonArray() : new JsonArray()) {
            JsonObject top = new JsonObject();
            top.add("moduleId", item.getAsJsonObject().get("moduleId"));
            top.add("moduleName", item.getAsJsonObject().get("moduleName"));
            top.add("dcType", item.getAsJsonObject().get("moduleId"));
            top.addProperty("moduleUrl", "flowList");
            top.addProperty("imgUrl", "");
            top.addProperty("canDelete", "1");
            top.addProperty("hasSelected", "1");
            topList.add(top);
        }
        JsonArray messageList = new JsonArray();
        MessageCalls.of(seed.getAsJsonArray("messages"), user).forEach(messageList::add);
        JsonObject reply = BackEnd.legacy("1", "成功");
        reply.add("modules", modules);
        reply.add("messageList", messageList);
        reply.add("topList", topList);
        reply.addProperty("isDisplay", "0");
        return reply;
    }

    private static JsonArray legacyMenus(JsonArray menus, List<String> chosen) {
        JsonArray list = new JsonArray();
        List<JsonElement> ordered = new ArrayList<>();
        (menus != null ? menus : new JsonArray()).forEach(ordered::add);
        ordered.sort(Comparator.comparingInt(menu -> {
            int at = chosen.indexOf(menu.getAsJsonObject().get("id").getAsString());
            return at < 0 ? Integer.MAX_VALUE : at;
        }));
        for (JsonElement element : ordered) {
            JsonObject menu = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("moduleId", menu.get("id"));
            item.add("moduleName", menu.get("name"));
            item.add("moduleUrl", menu.get("viewPath"));
            item.addProperty("imgUrl", "");
            item.addProperty("canDelete", "0");
            item.addProperty("hasSelected", chosen.contains(menu.get("id").getAsString()) ? "0" : "1");
            item.addProperty("isParent", menu.has("children") ? "1" : "0");
            if (menu.has("children")) item.add("childrenList", legacyMenus(menu.getAsJsonArray("children"), chosen));
            list.add(item);
        }
        return list;
    }

    /** Saves the user's common menus from the legacy chooser: moduleIds in display order. */
    private JsonObject modifyMainPageModule(JsonObject body, JsonObject user) {
        JsonArray ids = body.has("moduleIds") ? body.getAsJsonArray("moduleIds") : new JsonArray();
        JsonArray saved = new JsonArray();
        for (JsonElement id : ids) {
            if (choosable().stream().noneMatch(menu -> id.getAsString().equals(menu.get("id").getAsString()))) {
                return BackEnd.legacy("0", "应用不存在: " + id.getAsString());
            }
            JsonObject choice = new JsonObject();
            choice.add("resourceId", id);
            choice.addProperty("position", String.valueOf(saved.size()));
            saved.add(choice);
        }
        commonMenus.put(user.get("bpCode").getAsString(), saved);
        return BackEnd.legacy("1", "保存成功");
    }

    /** The signed-in user's details again, with the session the app is using. */
    private JsonObject loginInit(BackEnd backEnd, JsonObject user) {
        String token = null;
        for (Map.Entry<String, JsonObject> session : backEnd.sessions.entrySet()) {
            if (session.getValue() == user && !session.getKey().startsWith("CRM")) token = session.getKey(); // not the old CRM's
        }
        JsonObject info = new JsonObject();
        for (String key : new String[]{"name", "department", "bpCode", "userId", "openId", "userRole", "account"}) {
            info.add(key, user.get(key));
        }
        info.add("mobileNo", user.get("phone"));
        JsonObject data = new JsonObject();
        data.add("userInfo", info);
        data.add("orgList", new JsonArray());
        data.add("userRoleInfoList", user.get("roles"));
        data.addProperty("accessToken", token);
        data.addProperty("sessionId", token);
        return BackEnd.envelope(BackEnd.OK, "成功", data);
    }

    /** The menus of the tree's groups, each group's children (the menus a user may choose). */
    List<JsonObject> choosable() {
        List<JsonObject> menus = new ArrayList<>();
        for (JsonElement group : home.getAsJsonArray("menus")) {
            JsonArray children = group.getAsJsonObject().getAsJsonArray("children");
            if (children != null) {
                for (JsonElement menu : children) menus.add(menu.getAsJsonObject());
            }
        }
        return menus;
    }

    /** The user's chosen menus, or the tree's default ones until the user saves a choice. */
    JsonArray chosen(JsonObject user) {
        JsonArray saved = commonMenus.get(user.get("bpCode").getAsString());
        if (saved != null) return saved;
        JsonArray defaults = new JsonArray();
        for (JsonObject menu : choosable()) {
            if (menu.has("isDefault") && menu.get("isDefault").getAsBoolean()) {
                JsonObject choice = new JsonObject();
                choice.add("resourceId", menu.get("id"));
                choice.add("position", menu.get("position"));
                defaults.add(choice);
            }
        }
        return defaults;
    }

    private JsonObject checkedList(JsonObject user) {
        JsonArray data = new JsonArray();
        for (JsonElement choice : chosen(user)) {
            String id = choice.getAsJsonObject().get("resourceId").getAsString();
            for (JsonObject menu : choosable()) {
                if (id.equals(menu.get("id").getAsString())) {
                    JsonObject checked = menu.deepCopy();
                    checked.add("position", choice.getAsJsonObject().get("position"));
                    checked.addProperty("checked", true);
                    data.add(checked);
                }
            }
        }
        return BackEnd.envelope(BackEnd.OK, "成功", data);
    }

    /** Saves the user's common menus as sent: resourceList[{resourceId, position, checked}]. */
    private JsonObject update(JsonObject body, JsonObject user) {
        JsonArray list = body.has("resourceList") ? body.getAsJsonArray("resourceList") : null;
        if (list == null || list.size() == 0) return BackEnd.envelope("MKT.0010", "请选择常用应用", null);
        JsonArray saved = new JsonArray();
        for (JsonElement item : list) {
            JsonObject resource = item.getAsJsonObject();
            String id = resource.has("resourceId") ? resource.get("resourceId").getAsString() : "";
            if (choosable().stream().noneMatch(menu -> id.equals(menu.get("id").getAsString()))) {
                return BackEnd.envelope("MKT.0011", "应用不存在: " + id, null);
            }
            if (resource.has("checked") && !resource.get("checked").getAsBoolean()) continue;
            JsonObject choice = new JsonObject();
            choice.addProperty("resourceId", id);
            choice.add("position", resource.get("position"));
            saved.add(choice);
        }
        commonMenus.put(user.get("bpCode").getAsString(), saved);
        return BackEnd.envelope(BackEnd.OK, "保存成功", null);
    }

    JsonObject counts(JsonObject user) {
        JsonObject counts = home.getAsJsonObject("counts").getAsJsonObject(user.get("bpCode").getAsString());
        return counts != null ? counts : new JsonObject();
    }

    private JsonObject count(JsonObject user, String key) {
        JsonElement list = counts(user).get(key);
        return BackEnd.envelope(BackEnd.OK, "成功", list != null ? list : new JsonArray());
    }
}
