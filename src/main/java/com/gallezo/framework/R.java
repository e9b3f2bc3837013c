package com.gallezo.framework;

public final class R {
    private R() {
    }

    public static final class xml {
        public static int network_security_config = 2132017155;
        private xml() {
        }
    }

    public static final class layout {
        public static int ad_layout = 2131492892;
        private layout() {
        }
    }
}
