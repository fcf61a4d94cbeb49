/*
 * Part of the back-end stand-in (see BackEnd.java): the signed-in user's messages, seeded from the
 * "messages" key of seed.json and kept in memory. The legacy gateway lists the to-do messages
 * (UserMessageListPaging) and marks one deleted (deleteMessageByUpdate); the message centre
 * (crm-web/Client/messageCenter.htm) pages through all of the user's messages.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MessageCalls {
    private MessageCalls() {
    }

    static void register(BackEnd backEnd) {
        JsonArray messages = backEnd.seed.getAsJsonArray("messages");
        backEnd.funId("UserMessageListPaging", (body, user) -> {
            if (user == null) return BackEnd.legacy("0", "登录已失效，请重新登录");
            String classify = body.has("messageClassify") ? body.get("messageClassify").getAsString() : null;
            JsonArray list = new JsonArray();
            for (JsonObject message : of(messages, user)) {
                if (classify == null || classify.equals(message.get("messageClassify").getAsString())) list.add(message);
            }
            JsonObject reply = BackEnd.legacy("1", "成功");
            reply.add("messages", list);
            return reply;
        });
        backEnd.funId("deleteMessageByUpdate", (body, user) -> {
            if (user == null) return BackEnd.legacy("0", "登录已失效，请重新登录");
            String id = body.has("messageId") ? body.get("messageId").getAsString() : "";
            for (JsonObject message : of(messages, user)) {
                if (id.equals(message.get("messageId").getAsString())) {
                    message.addProperty("deleted", true);
                    return BackEnd.legacy("1", "成功");
                }
            }
            return BackEnd.legacy("0", "消息不存在");
        });
        backEnd.call("crm-web/Client/messageCenter.htm", (body, user) -> {
            int pageNo = body.has("pageNo") ? body.get("pageNo").getAsInt() : 1;
            int pageSize = body.has("pageSize") ? body.get("pageSize").getAsInt() : 20;
            List<JsonObject> mine = of(messages, user);
            JsonArray list = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i >= 0 && i < mine.size() && i < pageNo * pageSize; i++) {
                list.add(mine.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", mine.size());
            data.add("list", list);
            return BackEnd.envelope(BackEnd.OK, "成功", data);
        });
    }

    /** The user's messages that are not deleted. */
    static List<JsonObject> of(JsonArray messages, JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : messages) {
            JsonObject message = element.getAsJsonObject();
            if (user.get("bpCode").getAsString().equals(message.get("userCode").getAsString())
                    && !message.has("deleted")) {
                mine.add(message);
            }
        }
        return mine;
    }
}
