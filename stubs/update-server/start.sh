#!/usr/bin/env bash
# Starts the stand-in update server (UpdateServer.java, see README, "Stand-ins") on port 443.
# First makes its key store and the trust store for the program with keytool, in STORE_DIR
# (default: keys/ beside this script, not committed).
#   stubs/update-server/start.sh NEWEST_VERSION [STORE_DIR]
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
version="${1:?usage: start.sh NEWEST_VERSION [STORE_DIR]}"
dir="${2:-$here/keys}"
mkdir -p "$dir"
if [ ! -f "$dir/truststore.p12" ]; then
  rm -f "$dir/server.p12" "$dir/server.crt"
  keytool -genkeypair -alias updateinfo -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=updateinfo.vendor.example -ext SAN=dns:updateinfo.vendor.example \
    -storetype PKCS12 -keystore "$dir/server.p12" -storepass changeit
  keytool -exportcert -alias updateinfo -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.crt"
  keytool -importcert -noprompt -alias updateinfo -file "$dir/server.crt" \
    -storetype PKCS12 -keystore "$dir/truststore.p12" -storepass changeit
fi
exec java "$here/UpdateServer.java" "$version" "$dir/server.p12" changeit
