// Stand-in for the app's backend (test code): start and account methods (update check, SMS codes,
// register, login, passwords, logout, user info).
package stubserver;

import com.google.gson.JsonObject;

import java.util.Map;

import stubserver.State.User;

final class AccountHandlers {

    static void register(StubServer server) {
        server.onUnsigned("getUpdateInfo", AccountHandlers::getUpdateInfo);
        server.on("sendSmsCode", AccountHandlers::sendSmsCode);
        server.on("requestSmsCode", AccountHandlers::sendSmsCode);
        server.on("register", AccountHandlers::register);
        server.on("loginBySmsCode", AccountHandlers::loginBySmsCode);
        server.on("loginByPassword", AccountHandlers::loginByPassword);
        server.on("updatePassword", AccountHandlers::updatePassword);
        server.on("resetLoginPassword", AccountHandlers::resetLoginPassword);
        server.on("logout", AccountHandlers::logout);
        server.on("queryUserInfo", AccountHandlers::userInfo);
        server.on("getUserInfo", AccountHandlers::userInfo);
    }

    /** "90000" with isUpdate/remark/url when an update is on record (SplashActivity, UpdateDialogUtil). */
    static JsonObject getUpdateInfo(Map<String, String> p, State s) {
        if (s.update == null) {
            return StubServer.ok("已是最新版本");
        }
        JsonObject o = StubServer.reply("90000", "发现新版本");
        for (String k : s.update.keySet()) {
            o.add(k, s.update.get(k));
        }
        return o;
    }

    /** The phone an SMS goes to: the phone field, else the user named by userId, else that id itself (a merchant number). */
    static String smsTarget(Map<String, String> p, State s) {
        if (p.get("phone") != null) {
            return p.get("phone");
        }
        User u = s.userById(p.get("userId"));
        return u != null ? u.phone : p.get("userId");
    }

    static JsonObject sendSmsCode(Map<String, String> p, State s) {
        String msgType = p.get("msgType");
        String target = smsTarget(p, s);
        if (target == null || target.isEmpty()) {
            return StubServer.fail("手机号码不能为空");
        }
        if (msgType == null || msgType.isEmpty()) {
            return StubServer.fail("短信类型不能为空");
        }
        boolean known = s.user(target) != null;
        if ("zhuce".equals(msgType) && known) {
            return StubServer.fail("该手机号已注册");
        }
        if ("denglu".equals(msgType) && !known) {
            return StubServer.fail("该手机号未注册");
        }
        if (("zhaohuimima".equals(msgType) || "tixian".equals(msgType)) && !known) {
            return StubServer.fail("用户不存在");
        }
        s.sendSms(target, msgType);
        return StubServer.ok("验证码已发送");
    }

    static JsonObject register(Map<String, String> p, State s) {
        String phone = p.get("phone");
        if (phone == null || phone.isEmpty() || p.get("loginPwd") == null) {
            return StubServer.fail("手机号码和密码不能为空");
        }
        if (s.user(phone) != null) {
            return StubServer.fail("该手机号已注册");
        }
        if (!s.takeSms(phone, "zhuce", p.get("code"))) {
            return StubServer.fail("验证码错误");
        }
        s.addUser(phone, p.get("loginPwd"));
        return StubServer.ok("注册成功");
    }

    static JsonObject loginBySmsCode(Map<String, String> p, State s) {
        User u = s.user(p.get("phone"));
        if (u == null) {
            return StubServer.fail("该手机号未注册");
        }
        if (!s.takeSms(u.phone, "denglu", p.get("code"))) {
            return StubServer.fail("验证码错误");
        }
        return loggedIn(u, p);
    }

    static JsonObject loginByPassword(Map<String, String> p, State s) {
        User u = s.user(p.get("phone"));
        if (u == null) {
            return StubServer.fail("该手机号未注册");
        }
        if (!u.loginPwd.equals(p.get("loginPwd"))) {
            return StubServer.fail("登录密码错误");
        }
        return loggedIn(u, p);
    }

    private static JsonObject loggedIn(User u, Map<String, String> p) {
        u.loggedIn = true;
        if (p.get("registrationId") != null) {
            u.registrationId = p.get("registrationId");
        }
        return withInfo(StubServer.ok("登录成功"), u);
    }

    /** type "1" = login password: oldPwd must match. */
    static JsonObject updatePassword(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        if (u == null) {
            return StubServer.fail("用户不存在");
        }
        if (!"1".equals(p.get("type"))) {
            return StubServer.fail("密码类型错误");
        }
        if (!u.loginPwd.equals(p.get("oldPwd"))) {
            return StubServer.fail("原登录密码错误");
        }
        if (p.get("newPwd") == null || p.get("newPwd").isEmpty()) {
            return StubServer.fail("新登录密码不能为空");
        }
        u.loginPwd = p.get("newPwd");
        u.loggedIn = false;
        return StubServer.ok("修改成功，请重新登录");
    }

    /** Forgotten login password: the "zhaohuimima" code sent to the user's phone. */
    static JsonObject resetLoginPassword(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        if (u == null) {
            return StubServer.fail("用户不存在");
        }
        if (p.get("newPwd") == null || p.get("newPwd").isEmpty()) {
            return StubServer.fail("新登录密码不能为空");
        }
        if (!s.takeSms(u.phone, "zhaohuimima", p.get("code"))) {
            return StubServer.fail("验证码错误");
        }
        u.loginPwd = p.get("newPwd");
        u.loggedIn = false;
        return StubServer.ok("重置成功，请重新登录");
    }

    static JsonObject logout(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        if (u == null) {
            return StubServer.fail("用户不存在");
        }
        u.loggedIn = false;
        return StubServer.ok("退出成功");
    }

    static JsonObject userInfo(Map<String, String> p, State s) {
        User u = s.userById(p.get("userId"));
        if (u == null) {
            return StubServer.fail("用户不存在");
        }
        return withInfo(StubServer.ok("查询成功"), u);
    }

    static JsonObject withInfo(JsonObject reply, User u) {
        JsonObject info = u.info();
        for (String k : info.keySet()) {
            reply.add(k, info.get(k));
        }
        return reply;
    }
}
