// Stand-in for Twitter Kit's account API (not usable here): answers with the session's user.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.User;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** verify_credentials, answered from the account a run supplied (401 when it has none). */
public class AccountService {
    private final User user;

    public AccountService(User user) {
        this.user = user;
    }

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        // The flags are ignored; Twitter Kit sends them as the include_entities, skip_status and
        // include_email query parameters.
        return new UserCall(user);
    }

    /** A call that is answered without a network. */
    private static final class UserCall implements Call<User> {
        private final User user;
        private boolean executed;
        private boolean canceled;

        UserCall(User user) {
            this.user = user;
        }

        @Override
        public Response<User> execute() throws IOException {
            // Executing a call twice is allowed here; Retrofit throws IllegalStateException for an
            // already executed call.
            executed = true;
            if (user == null) {
                return Response.error(401, ResponseBody.create(MediaType.parse("application/json"), "{}"));
            }
            return Response.success(user);
        }

        @Override
        public void enqueue(Callback<User> callback) {
            final Response<User> response;
            try {
                response = execute();
            } catch (IOException e) {
                callback.onFailure(this, e);
                return;
            }
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onResponse(this, response));
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<User> clone() {
            return new UserCall(user);
        }

        @Override
        public Request request() {
            return new Request.Builder().url("https://api.twitter.com/1.1/account/verify_credentials.json").build();
        }
    }
}
