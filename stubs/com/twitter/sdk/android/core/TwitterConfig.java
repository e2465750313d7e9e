// Stand-in for Twitter Kit's TwitterConfig (not usable here).
package com.twitter.sdk.android.core;

import android.content.Context;

/** The kit's setup (keys, logger, debug flag); the stand-in kit needs none of it. */
public final class TwitterConfig {
    TwitterConfig() {
    }

    /** Builds a configuration. */
    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder logger(Logger logger) {
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig();
        }
    }
}
