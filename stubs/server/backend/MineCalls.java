/*
 * Part of the back-end stand-in (see BackEnd.java): the "Mine" tab's calls on the legacy gateway.
 * updateUserPhone changes the bound phone of the user, modifyUserHeadImg keeps the uploaded photo
 * and serves it back as the user's imgUrl (sent at the next sign-in), userLoginOut ends the session,
 * getVersionUpdateInfoService answers with the "version" record of seed.json, whose APK (a zip made
 * from that record) is served at versionUrl.
 */
package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class MineCalls {
    private MineCalls() {
    }

    static void register(BackEnd backEnd) {
        backEnd.funId("updateUserPhone", (body, user) -> {
            if (user == null) return BackEnd.legacy("0", "登录已失效，请重新登录");
            JsonObject owner = backEnd.user("bpCode", body.get("userCode").getAsString());
            if (owner == null) return BackEnd.legacy("0", "用户不存在");
            owner.addProperty("phone", body.get("userPhone").getAsString());
            return BackEnd.legacy("1", "手机号修改成功");
        });
        backEnd.funId("modifyUserHeadImg", (body, user) -> {
            if (user == null) return BackEnd.legacy("0", "登录已失效，请重新登录");
            byte[] image = Base64.getMimeDecoder().decode(body.get("img").getAsString());
            if (image.length == 0) return BackEnd.legacy("0", "图片为空");
            String path = "/crm-web/upload/head/" + user.get("bpCode").getAsString() + "." + body.get("suffix").getAsString();
            backEnd.files.put(path, image);
            user.addProperty("imgUrl", "http://127.0.0.1:" + backEnd.port() + path);
            return BackEnd.legacy("1", "头像修改成功");
        });
        backEnd.funId("userLoginOut", (body, user) -> {
            if (user != null) backEnd.sessions.values().removeIf(user::equals);
            return BackEnd.legacy("1", "退出成功");
        });
        JsonObject version = backEnd.seed.getAsJsonObject("version");
        String apkPath = "/crm-web/download/" + version.get("apkFile").getAsString();
        backEnd.files.put(apkPath, apk(version));
        backEnd.funId("getVersionUpdateInfoService", (body, user) -> {
            JsonObject reply = BackEnd.legacy("1", "成功");
            for (String key : new String[]{"currentVersion", "versionDate", "versionDesc", "forceUpdateFlag"}) {
                reply.add(key, version.get(key));
            }
            reply.addProperty("versionUrl", "http://127.0.0.1:" + backEnd.port() + apkPath);
            return reply;
        });
    }

    /** The package that versionUrl serves: a zip holding the version record. */
    private static byte[] apk(JsonObject version) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.json"));
            zip.write(version.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
