/*
 * Holds one firmware update entry in final fields that are copied once from the nested Builder; no
 * setters exist afterwards. The Builder's setters replace null strings with "" and null versions
 * with 0. equals and hashCode use only brandedModel, model, fromFirmwareVersion and launcherKey.
 * As a result, two entries with the same source side but different targets, files or methods
 * compare equal and hash alike.
 */
package tv.sybedor.mediaapp_launcher.firmware_updater.model;

public class FirmwareUpdateItem {
    private final String brandedModel;
    private final String model;
    private final int fromFirmwareVersion;
    private final String launcherKey;
    private final String ethMacFilterFile;
    private final String wifiMacFilterFile;
    private final int toFirmwareVersion;
    private final String firmwareFilePath;
    private final String firmwareFileMd5;
    private final String updateMethod;
    private final boolean forced;

    /**
     * Private, so Builder.build is the only way to create an instance. A Builder field whose
     * setter was never called is copied as null, 0 or false.
     */
    private FirmwareUpdateItem(Builder builder) {
        this.brandedModel = builder.brandedModel;
        this.model = builder.model;
        this.fromFirmwareVersion = builder.fromFirmwareVersion;
        this.launcherKey = builder.launcherKey;
        this.ethMacFilterFile = builder.ethMacFilterFile;
        this.wifiMacFilterFile = builder.wifiMacFilterFile;
        this.toFirmwareVersion = builder.toFirmwareVersion;
        this.firmwareFilePath = builder.firmwareFilePath;
        this.firmwareFileMd5 = builder.firmwareFileMd5;
        this.updateMethod = builder.updateMethod;
        this.forced = builder.forced;
    }

    public String getBrandedModel() {
        return brandedModel;
    }

    public String getModel() {
        return model;
    }

    public int getFromFirmwareVersion() {
        return fromFirmwareVersion;
    }

    public String getLauncherKey() {
        return launcherKey;
    }

    public String getEthMacFilterFile() {
        return ethMacFilterFile;
    }

    public String getWifiMacFilterFile() {
        return wifiMacFilterFile;
    }

    public int getToFirmwareVersion() {
        return toFirmwareVersion;
    }

    public String getFirmwareFilePath() {
        return firmwareFilePath;
    }

    public String getFirmwareFileMd5() {
        return firmwareFileMd5;
    }

    public String getUpdateMethod() {
        return updateMethod;
    }

    public boolean isForced() {
        return forced;
    }

    @Override
    public String toString() {
        return "FirmwareUpdateItem{"
                + "brandedModel='" + brandedModel + '\''
                + ", model='" + model + '\''
                + ", fromFirmwareVersion=" + fromFirmwareVersion
                + ", launcherKey='" + launcherKey + '\''
                + ", ethMacFilterFile='" + ethMacFilterFile + '\''
                + ", wifiMacFilterFile='" + wifiMacFilterFile + '\''
                + ", toFirmwareVersion=" + toFirmwareVersion
                + ", firmwareFilePath='" + firmwareFilePath + '\''
                + ", firmwareFileMd5='" + firmwareFileMd5 + '\''
                + ", updateMethod='" + updateMethod + '\''
                + ", forced=" + forced
                + '}';
    }

    @Override
    public boolean equals(Object o) {
        // Short-circuits on identity before any field comparison.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FirmwareUpdateItem that = (FirmwareUpdateItem) o;
        // The three strings are dereferenced on this object, so they must be non-null, which holds
        // whenever their Builder setters were called. The comparison ignores the target version,
        // file path, checksum, MAC filter files, update method and forced flag.
        return fromFirmwareVersion == that.fromFirmwareVersion
                && brandedModel.equals(that.brandedModel)
                && model.equals(that.model)
                && launcherKey.equals(that.launcherKey);
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals, so equal items get equal hashes. For example,
        // hashes h1, h2, h4 and version 5 give ((h1*31 + h2)*31 + 5)*31 + h4, with int overflow
        // wrapping silently.
        int result = brandedModel.hashCode();
        result = 31 * result + model.hashCode();
        // The version is added as a raw int, so the parser's default of -1 contributes -1 at this
        // step.
        result = 31 * result + fromFirmwareVersion;
        result = 31 * result + launcherKey.hashCode();
        return result;
    }

    /**
     * Mutable collector for the item's fields; each setter returns this so calls can be chained in
     * any order before build.
     */
    public static class Builder {
        private String brandedModel;
        private String model;
        private int fromFirmwareVersion;
        private String launcherKey;
        private String ethMacFilterFile;
        private String wifiMacFilterFile;
        private int toFirmwareVersion;
        private String firmwareFilePath;
        private String firmwareFileMd5;
        private String updateMethod;
        private boolean forced;

        public Builder brandedModel(String brandedModel) {
            this.brandedModel = brandedModel == null ? "" : brandedModel;
            return this;
        }

        public Builder model(String model) {
            this.model = model == null ? "" : model;
            return this;
        }

        public Builder fromFirmwareVersion(Integer fromFirmwareVersion) {
            // Auto-unboxes a non-null argument. Only an explicit null becomes 0, so callers
            // passing -1 for a missing version keep -1.
            this.fromFirmwareVersion = fromFirmwareVersion == null ? 0 : fromFirmwareVersion;
            return this;
        }

        public Builder launcherKey(String launcherKey) {
            this.launcherKey = launcherKey == null ? "" : launcherKey;
            return this;
        }

        public Builder ethMacFilterFile(String ethMacFilterFile) {
            this.ethMacFilterFile = ethMacFilterFile == null ? "" : ethMacFilterFile;
            return this;
        }

        public Builder wifiMacFilterFile(String wifiMacFilterFile) {
            this.wifiMacFilterFile = wifiMacFilterFile == null ? "" : wifiMacFilterFile;
            return this;
        }

        public Builder toFirmwareVersion(Integer toFirmwareVersion) {
            // Same null-to-0 rule as fromFirmwareVersion, applied to the target version.
            this.toFirmwareVersion = toFirmwareVersion == null ? 0 : toFirmwareVersion;
            return this;
        }

        public Builder firmwareFilePath(String firmwareFilePath) {
            this.firmwareFilePath = firmwareFilePath == null ? "" : firmwareFilePath;
            return this;
        }

        public Builder firmwareFileMd5(String firmwareFileMd5) {
            this.firmwareFileMd5 = firmwareFileMd5 == null ? "" : firmwareFileMd5;
            return this;
        }

        public Builder updateMethod(String updateMethod) {
            this.updateMethod = updateMethod == null ? "" : updateMethod;
            return this;
        }

        /**
         * Takes a primitive. A null Boolean passed by a caller therefore fails while unboxing,
         * before this method runs.
         */
        public Builder forced(boolean forced) {
            this.forced = forced;
            return this;
        }

        /**
         * Each call builds a new item from the Builder's current values. Later setter calls on the
         * same Builder do not change items that were already built.
         */
        public FirmwareUpdateItem build() {
            return new FirmwareUpdateItem(this);
        }
    }
}
