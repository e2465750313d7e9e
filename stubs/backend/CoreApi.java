package backend;

/**
 * Stand-in backend: the server time (api.interfaces.ServerTimeAPI, unsigned) that requests are
 * signed with, and the uploaded files.
 */
final class CoreApi implements Router.Api {

    @Override
    public void register(Router router) {
        router.get("/servertime", r -> Json.obj("status", 200, "timestamp", String.valueOf(Store.now()))).open();
        router.get("/media/{name}", r -> {
            Request.Upload upload = r.store.media.get(r.param("name"));
            return upload == null ? Reply.json(404, Json.status(404, "Not found"))
                    : new Reply(200, upload.bytes, upload.type);
        }).open();
    }
}
