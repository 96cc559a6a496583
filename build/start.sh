#!/usr/bin/env bash
# The README's start command: builds, starts the stand-in server (stubs/standin) on port 443, runs
# the app on Robolectric as Android starts it (StartApp), prints the toasts and the activity
# showing (or that the app ended its process), writes target/screenshot.png and stops the server.
# Port 443 needs root.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile
bash stubs/standin/certs.sh target/standin >/dev/null
java -cp target/classes standin.StandInServer --port 443 --country "${STANDIN_COUNTRY:-US}" \
    --keystore target/standin/standin.p12 --servers stubs/standin/servers.txt > target/standin/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.2; done
mvn -B -q surefire:test -Dtest=StartApp > target/start-mvn.log 2>&1 || true
cat target/start.log
if ! grep -q '^showing:' target/start.log && grep -q 'System.exit called' target/start-mvn.log; then
    echo "ended: the app ended its process (exit status $(grep -m1 -o 'Exit Code: [0-9]*' target/start-mvn.log | grep -o '[0-9]*$'))"
fi
echo "--- stand-in server log"
cat target/standin/server.log
