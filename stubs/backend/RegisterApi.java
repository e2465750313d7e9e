package backend;

import java.util.Map;

/**
 * Stand-in backend: making accounts (api.interfaces.RegisterAPI) and the availability checks of
 * the sign-up form (CekUserAPI, CekEmailAPI). A new account is inactive until its activation key,
 * sent by mail and handed out by a refused sign-in, is used (UserApi "activate"); one made with a
 * Facebook or Twitter account is active at once.
 */
final class RegisterApi implements Router.Api {

    @Override
    public void register(Router router) {
        router.post("/register/{timestamp}/{seal}", this::register);
        router.post("/register/resend_activate/{timestamp}/{seal}", this::resendActivation);
        router.post("/cekuser/{timestamp}/{seal}", r -> Json.status(200, "success",
                "is_exist", String.valueOf(r.store.userByName(r.str("username")) != null)));
        router.post("/cekemail/{timestamp}/{seal}", r -> Json.status(200, "success",
                "is_exist", String.valueOf(r.store.userByEmail(r.str("email")) != null)));
    }

    private Object register(Request r) {
        Store store = r.store;
        String username = r.str("username").trim();
        String email = r.str("email").trim();
        String password = r.str("password");
        if (username.isEmpty() || email.isEmpty() || password.isEmpty()) {
            return Json.status(400, "Username, email and password are required");
        }
        if (!username.matches("[A-Za-z0-9_.]{3,30}")) {
            return Json.status(400, "Nama akun tidak diperbolehkan");
        }
        if (store.userByName(username) != null) {
            return Json.status(409, "Username is already taken");
        }
        if (store.userByEmail(email) != null) {
            return Json.status(409, "Email is already registered");
        }
        User user = store.addUser(username, email, password);
        user.bio = r.str("bio");
        user.gcm = r.str("gcm");
        user.apns = r.str("apns");
        user.fbId = r.str("fb_id");
        user.fbEmail = r.str("fb_email");
        user.fbToken = r.str("fb_token");
        user.twitterId = r.str("twitter_id");
        user.twitterUser = r.str("twitter_user");
        user.twitterToken = r.str("twitter_token");
        user.twitterSecret = r.str("twitter_secret");
        user.avatar = r.str("avatar_url");
        user.header = r.str("header_image_url");
        if (!user.fbId.isEmpty() || !user.twitterId.isEmpty()) {
            user.active = true;
        } else {
            sendActivation(store, user);
        }
        if (r.str("bangsa_id").matches("\\d{1,9}")) {
            user.bangsa.add(Integer.parseInt(r.str("bangsa_id")));
        }
        Map<String, Object> answer = user.login(store, store.newSession(user));
        answer.put("phone", Json.obj("country_code", user.countryCode, "number", user.phone));
        return answer;
    }

    /** var names the account by username or email. */
    private Object resendActivation(Request r) {
        User user = r.store.userByName(r.str("var"));
        if (user == null) {
            user = r.store.userByEmail(r.str("var"));
        }
        if (user == null) {
            return Json.status(404, "User not found");
        }
        if (user.active) {
            return Json.status(400, "The account is already active");
        }
        sendActivation(r.store, user);
        return Json.status(200, "Activation email sent to " + user.email);
    }

    static void sendActivation(Store store, User user) {
        user.activationKey = store.token();
        store.mail(user.email, "activation", user.activationKey);
    }
}
