#!/usr/bin/env bash
# Starts the stand-in server in server/ with the freshly built Hub.jar in server/plugins/.
# Build first with: mvn -B verify
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p server/plugins
cp 004_Hub/target/Hub.jar server/plugins/Hub.jar
cd server
exec java -jar ../stubs/target/bukkit-standin.jar
