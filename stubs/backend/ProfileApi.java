package backend;

/**
 * Stand-in backend: profile pages and profile edits (api.interfaces.ProfileAPI). An edit changes
 * only the fields it sends; avatar and header_image files are kept and served under /media.
 */
final class ProfileApi implements Router.Api {

    @Override
    public void register(Router router) {
        router.get("/profile/view/{timestamp}/{seal}/{userkey}/{username}", r -> {
            User user = r.store.findUser(r.param("username"));
            User viewer = r.viewer();
            if (user == null || user.deactivated || r.store.blocked(user, viewer)) {
                return Json.status(204, "User not found");
            }
            return Json.status(200, "success", "results", user.profile(r.store, viewer));
        });
        router.post("/profile/update/{timestamp}/{seal}/{userkey}", this::update);
    }

    private Object update(Request r) {
        User me = r.me();
        String email = r.param("email");
        if (email != null && !email.equalsIgnoreCase(me.email)) {
            User other = r.store.userByEmail(email);
            if (email.trim().isEmpty() || (other != null && other != me)) {
                return Json.status(400, "This email cannot be used");
            }
            me.email = email.trim();
            me.emailVerified = false;
            r.store.mail(me.email, "verification", r.store.token());
        }
        String username = r.param("username");
        if (username != null && !username.equals(me.username)) {
            if (!me.password.equals(r.str("password"))) {
                return Json.status(409, "The password is wrong");
            }
            if (username.trim().isEmpty() || r.store.userByName(username.trim()) != null) {
                return Json.status(400, "This username cannot be used");
            }
            me.username = username.trim();
        }
        if (r.param("name") != null) {
            me.name = r.str("name");
        }
        if (r.param("bio") != null) {
            me.bio = r.str("bio");
        }
        if (r.param("jenis_kelamin") != null) {
            me.sex = r.str("jenis_kelamin");
        }
        if (r.param("tgl_lahir") != null) {
            me.birthDate = r.str("tgl_lahir");
        }
        if (r.param("tempat_lahir") != null) {
            me.birthPlace = r.str("tempat_lahir");
        }
        if (r.param("domisili") != null) {
            me.domicile = r.str("domisili");
        }
        if (r.param("phone") != null) {
            me.phone = "-".equals(r.str("phone")) ? "" : r.str("phone");
            me.countryCode = "";
        }
        if (r.param("status_hubungan") != null) {
            me.relationship = r.intParam("status_hubungan", 0);
        }
        if (r.param("user_lang") != null && !r.str("user_lang").isEmpty()) {
            me.lang = r.str("user_lang");
        }
        if (r.param("display_media") != null) {
            me.displayMedia = "1".equals(r.str("display_media"));
        }
        String avatar = r.saveUpload("avatar");
        if (avatar != null) {
            me.avatar = avatar;
        }
        String header = r.saveUpload("header_image");
        if (header != null) {
            me.header = header;
        }
        return Json.status(200, "Your profile is saved", "results", me.profile(r.store, me));
    }
}
