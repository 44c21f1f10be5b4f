#!/bin/sh
# Start PostgreSQL 15 (+PostGIS) and the VetMapp Parse Server on 127.0.0.1:1337. Run as root. Idempotent.
set -e
cd "$(dirname "$0")"
HEALTH=http://127.0.0.1:1337/parse/health

if curl -fsS "$HEALTH" 2>/dev/null | grep -q '"ok"'; then echo "already running"; exit 0; fi

pg_lsclusters -h | grep -q '^15 *main ' || pg_createcluster 15 main
pg_ctlcluster 15 main start 2>/dev/null || true
i=0; until su postgres -c 'pg_isready -q'; do
  i=$((i+1)); [ $i -gt 60 ] && { echo "postgres not ready" >&2; exit 1; }; sleep 1
done

psql_pg() { PGOPTIONS=--client-min-messages=warning runuser -u postgres -- psql -v ON_ERROR_STOP=1 -qtA "$@"; }
[ "$(psql_pg -c "SELECT 1 FROM pg_roles WHERE rolname='vetmapp'")" = 1 ] ||
  psql_pg -c "CREATE ROLE vetmapp LOGIN PASSWORD 'vetmapp'"
[ "$(psql_pg -c "SELECT 1 FROM pg_database WHERE datname='vetmapp'")" = 1 ] ||
  psql_pg -c "CREATE DATABASE vetmapp OWNER vetmapp"
psql_pg -d vetmapp -c "CREATE EXTENSION IF NOT EXISTS postgis"

[ -d node_modules ] || npm ci
setsid nohup node index.js > server.log 2>&1 &
echo $! > server.pid

i=0; until curl -fsS "$HEALTH" 2>/dev/null | grep -q '"ok"'; do
  i=$((i+1))
  if [ $i -gt 60 ] || ! kill -0 "$(cat server.pid)" 2>/dev/null; then
    echo "Parse Server did not come up; server.log:" >&2; cat server.log >&2; exit 1
  fi
  sleep 1
done
echo "Parse Server up at http://127.0.0.1:1337/parse (pid $(cat server.pid))"
