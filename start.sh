#!/usr/bin/env bash
# Start command: boots the app under Robolectric (src/test/java/net/calnevio/store/LaunchApp.java).
# Usage: ./start.sh (no arguments = launcher wait:5000) | [launcher | aha://... | component.Class] [tap:<id> | tap:text:<words> | tap:class:<name> | pull:<id> | scroll:<id> | type:<id>=<text> | back | wait:<ms>
#                   | broadcast:<action> | work | widget:<provider class>=<layout> | open:<component or uri> | query:<content uri> | config:<key>=<value> | extra:<key>=<value> | login:<email> | mobiledata:<MB>] ...
# Writes out/screen.png and out/views.txt. The backend stand-in (stubs/server) runs in the same JVM on
# BACKEND_PORT (default: a free port, so that several starts can run side by side), and the app is pointed at it by its own setting key.assetsDebug.env.
set -euo pipefail
cd "$(dirname "$0")"
[ $# -gt 0 ] || set -- launcher wait:5000   # no arguments: the start and the splash's hand-over
TARGET=$1; shift
mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  -Dlaunch.target="$TARGET" -Dlaunch.actions="$*" -Dlaunch.out="$PWD/out" -Dbackend.port="${BACKEND_PORT:-$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')}"
