/*
 * Stand-in for the Acp permission library's request: the permissions and the texts of its dialogs.
 */
package com.mylhyl.acp;

public class AcpOptions {
    private final String[] permissions;

    private AcpOptions(Builder builder) {
        // Only the permissions pass into the built options; the Builder's dialog texts are
        // dropped, whereas the Acp library uses them for its rationale and denied dialogs.
        permissions = builder.permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public static class Builder {
        private String[] permissions;
        private String deniedMessage;
        private String deniedCloseBtn;
        private String deniedSettingBtn;
        private String rationalMessage;
        private String rationalBtn;

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setDeniedCloseBtn(String deniedCloseBtn) {
            this.deniedCloseBtn = deniedCloseBtn;
            return this;
        }

        public Builder setDeniedSettingBtn(String deniedSettingBtn) {
            this.deniedSettingBtn = deniedSettingBtn;
            return this;
        }

        public Builder setRationalMessage(String rationalMessage) {
            this.rationalMessage = rationalMessage;
            return this;
        }

        public Builder setRationalBtn(String rationalBtn) {
            this.rationalBtn = rationalBtn;
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(this);
        }
    }
}
