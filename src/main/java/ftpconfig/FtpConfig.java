/*
 * Holds FTP connection settings in public fields, filled by a Builder whose setters write into one
 * FtpConfig and return the builder for chaining. Fields that are never set keep Java defaults:
 * null strings, port 0, ftps false.
 */
package ftpconfig;

/**
 * Where and how to log in to the FTP server that holds alarm pictures.
 */
public class FtpConfig {
    public String ip;
    public int port;
    public String userName;
    public String password;
    public boolean ftps;

    public static class Builder {
        /**
         * build returns this same instance without copying it, so setters called after build also
         * change the config already returned.
         */
        private final FtpConfig config = new FtpConfig();

        public Builder setIp(String ip) {
            config.ip = ip;
            return this;
        }

        public Builder setPort(int port) {
            config.port = port;
            return this;
        }

        public Builder setUserName(String userName) {
            config.userName = userName;
            return this;
        }

        public Builder setPassword(String password) {
            config.password = password;
            return this;
        }

        public Builder setFtps(boolean ftps) {
            config.ftps = ftps;
            return this;
        }

        public FtpConfig build() {
            return config;
        }
    }
}
