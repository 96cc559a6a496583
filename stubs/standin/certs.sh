#!/usr/bin/env bash
# Makes what the stand-in server (standin.StandInServer) and its clients need, into the directory given
# (default target/standin): standin.p12, the server's key with a self-signed certificate for the four
# host names; truststore.jks, trusting that certificate (-Djavax.net.ssl.trustStore=); hosts, pointing
# the four names at this machine (-Djdk.net.hosts.file=). A file already there is kept.
set -euo pipefail
dir=${1:-target/standin}
pass=standin  # StandInServer.KEYSTORE_PASSWORD
names=(prod.service.example collector.example ipinfo.io images.apple.com)
mkdir -p "$dir"
if [ ! -f "$dir/standin.p12" ]; then
    san=$(printf 'dns:%s,' "${names[@]}")
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=${names[0]}" \
        -ext "SAN=${san%,}" -storetype PKCS12 -keystore "$dir/standin.p12" -storepass "$pass" -keypass "$pass"
fi
if [ ! -f "$dir/truststore.jks" ]; then
    keytool -exportcert -rfc -alias standin -keystore "$dir/standin.p12" -storepass "$pass" -file "$dir/standin.pem"
    keytool -importcert -noprompt -alias standin -file "$dir/standin.pem" -storetype JKS \
        -keystore "$dir/truststore.jks" -storepass "$pass"
fi
if [ ! -f "$dir/hosts" ]; then
    echo "127.0.0.1 ${names[*]}" > "$dir/hosts"
fi
