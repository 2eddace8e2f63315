#!/bin/sh
# One command for a clean checkout: installs what Debian must provide (aapt, the
# Android 10 framework resources it links against, unzip) if missing, then builds
# and runs the Robolectric tests. Extra arguments go to Maven.
set -e
cd "$(dirname "$0")"
need=
command -v aapt >/dev/null 2>&1 || need="$need aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || need="$need android-framework-res"
command -v unzip >/dev/null 2>&1 || need="$need unzip"
if [ -n "$need" ]; then
  SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
  export DEBIAN_FRONTEND=noninteractive
  $SUDO apt-get update -qq
  $SUDO apt-get install -y -qq --no-install-recommends $need
fi
exec mvn -B -ntp test "$@"
