/*
 * Part of the back-end stand-in (see BackEnd): the legacy gateway's sign-in and password funIds
 * (userLogin, getPublicKey, getUserRole, chooseUserRole, getMobileVerifyCode, checkVerifyCode,
 * modifyPassword), the portal's password reset (portal/reset/code, portal/reset/pwd), the change of
 * an initial password (reset/modifyInitPwd) and the switches of fingerprint and gesture login
 * (portal/login/saveFingerPrint, portal/login/saveUserGesture). State lives on the seed users in
 * memory: the lock flags, the gesture and fingerprint password, a changed password, the chosen role.
 *
 * Passwords: the app encrypts them with the RSA public key it holds as a constant, whose private key
 * the stand-in lacks, so it checks only that a value is Base64 of whole RSA blocks of that key's size
 * (128 bytes). getPublicKey hands out the stand-in's own key; a value encrypted with it is
 * decrypted and must not be empty.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

class SignInCalls {
    private static final int RSA_BLOCK = 128;
    private static final KeyPair KEYS;
    private static final Random RANDOM = new Random();

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(RSA_BLOCK * 8);
            KEYS = generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(BackEnd backEnd) {
        // guid of a portal password reset → the phone it was issued for
        Map<String, String> resetGuids = new ConcurrentHashMap<>();

        backEnd.funId("getPublicKey", (body, user) -> {
            JsonObject reply = BackEnd.legacy("1", "成功");
            reply.addProperty("publicKey", Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded()));
            return reply;
        });
        backEnd.funId("userLogin", (body, user) -> legacyLogin(backEnd, body));
        backEnd.funId("getUserRole", (body, user) -> {
            if (user == null) return BackEnd.legacy("0", "登录已失效，请重新登录");
            JsonObject reply = BackEnd.legacy("1", "成功");
            reply.add("userRoleList", user.get("roles"));
            return reply;
        });
        backEnd.funId("chooseUserRole", (body, user) -> {
            if (user == null) return BackEnd.legacy("0", "登录已失效，请重新登录");
            for (JsonElement role : user.getAsJsonArray("roles")) {
                if (role.getAsJsonObject().get("roleId").getAsString().equals(text(body, "roleId"))) {
                    user.addProperty("chosenRole", text(body, "roleId"));
                    JsonObject reply = BackEnd.legacy("1", "成功");
                    reply.add("roleCode", role.getAsJsonObject().get("roleCode"));
                    return reply;
                }
            }
            return BackEnd.legacy("0", "无此岗位");
        });
        backEnd.funId("getMobileVerifyCode", (body, user) -> {
            String phone = text(body, "mobile").trim();
            if (backEnd.user("phone", phone) == null) return BackEnd.legacy("0", "该手机号未绑定账号");
            issueCode(backEnd, phone);
            return BackEnd.legacy("1", "发送成功");
        });
        backEnd.funId("checkVerifyCode", (body, user) -> {
            String phone = text(body, "mobile");
            if (!text(body, "verifyCode").equals(backEnd.smsCodes.get(phone))) return BackEnd.legacy("0", "验证码错误");
            return BackEnd.legacy("1", "验证成功");
        });
        backEnd.funId("modifyPassword", (body, user) -> {
            String phone = text(body, "mobile").trim();
            JsonObject owner = backEnd.user("phone", phone);
            if (owner == null) return BackEnd.legacy("0", "该手机号未绑定账号");
            if (!text(body, "verifyCode").equals(backEnd.smsCodes.get(phone))) return BackEnd.legacy("0", "验证码错误");
            if (!encrypted(text(body, "newPwd"))) return BackEnd.legacy("0", "新密码无效");
            backEnd.smsCodes.remove(phone);
            owner.addProperty("password", text(body, "newPwd"));
            return BackEnd.legacy("1", "修改成功");
        });

        backEnd.open("portal/reset/code", (body, user) -> {
            String phone = text(body, "phone");
            JsonObject owner = backEnd.user("phone", phone);
            if (owner == null) return BackEnd.envelope("MKT.0004", "该手机号未绑定账号", null);
            issueCode(backEnd, phone);
            String guid = UUID.randomUUID().toString();
            resetGuids.put(guid, phone);
            JsonObject data = new JsonObject();
            data.addProperty("userName", phone);
            data.addProperty("guid", guid);
            return BackEnd.envelope(BackEnd.OK, "发送成功", data);
        });
        backEnd.open("portal/reset/pwd", (body, user) -> {
            String phone = resetGuids.get(text(body, "guid"));
            if (phone == null || !phone.equals(text(body, "userName"))) return BackEnd.envelope("MKT.0007", "验证码已失效，请重新获取", null);
            if (!text(body, "smsCode").equals(backEnd.smsCodes.get(phone))) return BackEnd.envelope("MKT.0002", "验证码错误", null);
            if (!encrypted(text(body, "newPassword"))) return BackEnd.envelope("MKT.0008", "新密码无效", null);
            backEnd.smsCodes.remove(phone);
            resetGuids.remove(text(body, "guid"));
            backEnd.user("phone", phone).addProperty("password", text(body, "newPassword"));
            return BackEnd.envelope(BackEnd.OK, "修改成功", null);
        });
        backEnd.open("reset/modifyInitPwd", (body, user) -> {
            JsonObject owner = backEnd.user("account", text(body, "userName"));
            JsonObject reply;
            if (owner == null) {
                reply = tempPswReply("0", "MKT.0001", "账号不存在");
            } else if (!owner.has("initPassword")) {
                reply = tempPswReply("0", "MKT.0009", "该账号无需修改初始密码");
            } else if (!encrypted(text(body, "initPassword")) || !encrypted(text(body, "newPassword"))
                    || !text(body, "newPassword").equals(text(body, "confirmPassword"))) {
                reply = tempPswReply("0", "MKT.0008", "密码无效");
            } else {
                owner.remove("initPassword");
                owner.addProperty("password", text(body, "newPassword"));
                reply = tempPswReply("1", BackEnd.OK, "修改成功");
            }
            return reply;
        });

        backEnd.call("portal/login/saveFingerPrint", (body, user) -> {
            boolean open = body.get("openFlag").getAsBoolean();
            user.addProperty("fingerLock", open);
            JsonObject data = BackEnd.legacy("1", open ? "指纹登录已开启" : "指纹登录已关闭");
            if (open) {
                // the secret the app sends back, encrypted, at each fingerprint login
                user.addProperty("fingerPassword", UUID.randomUUID().toString().replace("-", ""));
                data.add("fingerPassword", user.get("fingerPassword"));
            } else {
                user.remove("fingerPassword");
            }
            return BackEnd.envelope(BackEnd.OK, "成功", data);
        });
        backEnd.call("portal/login/saveUserGesture", (body, user) -> {
            boolean open = body.get("openFlag").getAsBoolean();
            if (open && !encrypted(text(body, "gesturePassword"))) return BackEnd.envelope("MKT.0008", "手势密码无效", null);
            user.addProperty("gestureLock", open);
            if (open) {
                user.addProperty("gesture", text(body, "gesturePassword"));
            } else {
                user.remove("gesture");
            }
            return BackEnd.envelope(BackEnd.OK, "成功", BackEnd.legacy("1", open ? "手势登录已开启" : "手势登录已关闭"));
        });
    }

    /** Gesture ("4") and fingerprint ("5") login: that lock is on and an encrypted password came. */
    static boolean quickLoginOpen(JsonObject user, String loginType, String password) {
        String lock = "4".equals(loginType) ? "gestureLock" : "fingerLock";
        return user.get(lock).getAsBoolean() && encrypted(password);
    }

    /** The legacy login reply, as LoginActivity and NewLoginActivity read it. */
    private static JsonObject legacyLogin(BackEnd backEnd, JsonObject body) {
        String type = text(body, "loginType");
        String name = text(body, "accountName");
        String password = text(body, "password");
        JsonObject user = backEnd.user("0".equals(type) ? "account" : "phone", name);
        if (user == null) return BackEnd.legacy("0", "账号不存在");
        if ("2".equals(type) ? !password.equals(backEnd.smsCodes.get(name)) : !encrypted(password)) {
            return BackEnd.legacy("0", "2".equals(type) ? "验证码错误" : "密码错误");
        }
        if (!"2".equals(type) && user.has("initPassword")) {
            JsonObject reply = BackEnd.legacy("0", "初始密码需修改后才能登录");
            reply.addProperty("uauthErrCode", "1001");
            return reply;
        }
        if ("2".equals(type)) backEnd.smsCodes.remove(name);
        String token = UUID.randomUUID().toString().replace("-", "");
        backEnd.sessions.put(token, user);
        JsonObject info = new JsonObject();
        for (String key : new String[]{"name", "department", "userId"}) {
            info.add(key, user.get(key));
        }
        info.addProperty("imgUrl", "");
        info.add("mobileNo", user.get("phone"));
        info.add("userCode", user.get("bpCode"));
        JsonObject crmUser = new JsonObject();
        crmUser.add("uauthOpenID", user.get("openId"));
        JsonObject session = new JsonObject();
        session.add("crmUser", crmUser);
        JsonObject reply = BackEnd.legacy("1", "登录成功");
        reply.addProperty("sessionid", token);
        reply.add("userInfo", info);
        reply.add("b1Token", token("B1" + token));
        reply.add("secondHandToken", token("SH" + token));
        reply.add("userSession", session);
        return reply;
    }

    private static JsonObject token(String value) {
        JsonObject token = new JsonObject();
        token.addProperty("data", value);
        return token;
    }

    /** modifyInitPwd's reply: the legacy status with the portal's code and message beside it. */
    private static JsonObject tempPswReply(String status, String code, String msg) {
        JsonObject reply = BackEnd.legacy(status, msg);
        reply.addProperty("code", code);
        reply.addProperty("msg", "1".equals(status) ? "" : msg);
        reply.addProperty("data", "1".equals(status));
        return reply;
    }

    /**
     * Unlike the real back end, whose reply says the code was sent by text message, this stub
     * sends no SMS: the six-digit code is only kept in smsCodes for the phone and printed to
     * standard output.
     */
    private static void issueCode(BackEnd backEnd, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        backEnd.smsCodes.put(phone, code);
        System.out.println("[back end] SMS code for " + phone + ": " + code);
    }

    /**
     * Whether value is an RSA-encrypted password: decrypted when it was made with the stand-in's own
     * key (getPublicKey), else Base64 of whole blocks of the app's 1024-bit key.
     */
    static boolean encrypted(String value) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(value);
        } catch (IllegalArgumentException e) {
            return false;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEYS.getPrivate());
            return cipher.doFinal(bytes).length > 0;
        } catch (Exception notOurs) {
            return bytes.length > 0 && bytes.length % RSA_BLOCK == 0;
        }
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
