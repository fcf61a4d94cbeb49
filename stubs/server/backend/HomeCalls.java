/*
 * Part of the back-end stand-in (see BackEnd.java): the home tab's calls. The menu tree, the
 * default common menus and the badge counts come from seed.json's "home"; each user's chosen
 * common menus are kept in memory, from what the app saves.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class HomeCalls {
    private final JsonObject home;
    /** user BP → chosen common menus in order: {resourceId, position} */
    final Map<String, JsonArray> commonMenus = new ConcurrentHashMap<>();

    private HomeCalls(JsonObject home) {
        this.home = home;
    }

    static HomeCalls register(BackEnd backEnd) {
        HomeCalls home = new HomeCalls(backEnd.seed.getAsJsonObject("home"));
        backEnd.call("webconfig", (body, user) -> BackEnd.envelope(BackEnd.OK, "成功", home.home.get("webconfig")));
        backEnd.call("portal/login/mobileUserLoginInit", (body, user) -> home.loginInit(backEnd, user));
        backEnd.call("sysmgt/user/menus", (body, user) -> BackEnd.envelope(BackEnd.OK, "成功", home.home.get("menus").deepCopy()));
        backEnd.call("sysmgt/dashboard/resource/custom/checkedList", (body, user) -> home.checkedList(user));
        backEnd.call("sysmgt/dashboard/resource/custom/update", (body, user) -> home.update(body, user));
        backEnd.call("workflow/wfNofinishTaskOperator/getModuleInfo", (body, user) -> home.count(user, "workflow"));
        backEnd.call("sysmgt/taskTodoList/getSystemSummary", (body, user) -> home.count(user, "summary"));
        backEnd.call("portal/message/queryunreadmessagecount", (body, user) -> {
            JsonObject data = new JsonObject();
            data.add("count", home.counts(user).get("unread"));
            return BackEnd.envelope(BackEnd.OK, "成功", data);
        });
        return home;
    }

    /** The signed-in user's details again, with the session the app is using. */
    private JsonObject loginInit(BackEnd backEnd, JsonObject user) {
        String token = null;
        for (Map.Entry<String, JsonObject> session : backEnd.sessions.entrySet()) {
            if (session.getValue() == user) token = session.getKey();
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
