#!/bin/sh
# Builds the stand-in native libraries of the video SDK (see sdk_native.c) into the folder $1,
# one per name the app loads; tests and the program start put that folder on java.library.path.
set -e
mkdir -p "$1"
for name in gnustl_shared_play CommonSDK DSSCloudStream DPRTSPSDK DPExpressStream RtpOUdpStream DPSStream PlatformSDK; do
    cc -shared -fPIC -o "$1/lib$name.so" "$(dirname "$0")/sdk_native.c"
done
