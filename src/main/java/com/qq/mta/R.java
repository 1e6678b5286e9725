package com.qq.mta;

public final class R {

    private R() {
    }

    /**
     * R.string
     */
    public static final class string {

        /**
         * R.string.app_name
         */
        public static final int app_name = 0x7f10003a;

        private string() {

        }

    }

}
