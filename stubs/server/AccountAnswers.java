package server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in's account calls, computed from the data file's user: the SMS code (211, kept per
 * phone), registration and sign-in (219), the cancellation code check (299), the cancellation
 * request and its give-up (300) and the feedback form (245, recorded).
 */
public class AccountAnswers {
    public final JSONObject user;
    /** The last code sent to each phone. */
    public final Map<String, String> codes = new HashMap<>();
    /** The user ids with a cancellation request. */
    public final Set<String> cancelling = new HashSet<>();
    public final JSONArray feedback = new JSONArray();
    private final Random random = new Random();

    public AccountAnswers(JSONObject user) {
        this.user = user;
    }

    /** The whole reply of an account call, or null when the call is no account call. */
    public String call(String call, JSONObject p) throws Exception {
        switch (call) {
            case "211":
                String phone = p.optString("phone");
                if (!phone.matches("1\\d{10}")) {
                    return Answers.reply("0", "", new JSONObject().put("result", "0").put("message", "手机号格式不正确"));
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                return Answers.reply("0", "", new JSONObject().put("result", "1").put("message", "验证码已发送"));
            case "219":
                return signIn(p);
            case "299":
                boolean right = codes.containsKey(p.optString("userId")) && codes.get(p.optString("userId")).equals(p.optString("authCode"));
                return Answers.reply("0", "", new JSONObject().put("status", right ? "1" : "0").put("msg", right ? "" : "验证码错误"));
            case "300":
                String id = p.optString("code");
                if (!id.equals(user.getString("userId"))) {
                    return Answers.reply("1", "没有该用户", new JSONObject());
                }
                if (p.optInt("type") == 1) {
                    cancelling.add(id);
                    return Answers.reply("0", "", new JSONObject().put("status", "1"));
                }
                if (p.optInt("type") == 2 && cancelling.remove(id)) {
                    return Answers.reply("0", "", new JSONObject().put("status", "1"));
                }
                return Answers.reply("1", "该账号没有注销申请", new JSONObject());
            case "245":
                feedback.put(new JSONObject().put("type", p.optString("host")).put("content", p.optString("clientType"))
                        .put("from", p.optString("bit")));
                return Answers.reply("0", "", new JSONObject());
            default:
                return null;
        }
    }

    /** The data file's user as the account call answers it, with its bound accounts and the login ways. */
    JSONObject user() throws Exception {
        return new JSONObject().put("userId", user.getString("userId")).put("remain", user.optInt("remain"))
                .put("rUnit", user.optString("priceUnit")).put("vouchers", user.optInt("award"))
                .put("vUnit", user.optString("priceUnit")).put("isMergeAccount", "1")
                .put("acountList", user.optJSONArray("accounts")).put("loginWays", user.optJSONArray("loginWays"));
    }

    /**
     * Registration (partner "0", the device) and sign-in: a phone sign-in (partner "5") needs the
     * code last sent to that phone; a user whose cancellation is pending answers status 3.
     */
    String signIn(JSONObject p) throws Exception {
        if ("5".equals(p.optString("partner"))) {
            String code = codes.get(p.optString("pnKey"));
            if (code == null || !code.equals(p.optString("code"))) {
                return Answers.reply("1", "验证码错误，请重新输入", new JSONObject());
            }
            codes.remove(p.optString("pnKey"));
        } else if (!"0".equals(p.optString("partner"))) {
            return Answers.reply("1", "该登录方式不可用", new JSONObject());
        }
        if (cancelling.contains(user.getString("userId"))) {
            return Answers.reply("3", user.getString("userId"), new JSONObject());
        }
        return Answers.reply("0", "", user());
    }
}
