#!/bin/bash
# Starts the app on its host here: the stand-in servers, then the launcher activity under
# Robolectric; writes target/home.png and prints the screen's text (see README, "Start").
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=HomeScreenHost -Dsurefire.failIfNoSpecifiedTests=false
