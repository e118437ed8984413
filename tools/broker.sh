#!/bin/bash
# Local AMQP broker for the app's live events: Debian's rabbitmq-server as a background node on
# 127.0.0.1:5672 (management API on 127.0.0.1:15672), with its data under /tmp/myfone-broker (BROKER_DIR).
# The vhost, user, password and exchange are the event details of the stand-in backend's data file
# (stubs/backend-data.json, company.amqp); every employee there gets the queue its login names,
# myfone.employee.<id>, bound by the app to the exchange with routing key employee.<id>.
#   tools/broker.sh start                 start the node, create the vhost, user, exchange and queues
#   tools/broker.sh stop                  stop the node
#   tools/broker.sh drop                  close every client connection (the clients see a lost connection)
#   tools/broker.sh publish ID FILE       publish the JSON event in FILE to employee ID
set -euo pipefail
cd "$(dirname "$0")/.."
BASE="${BROKER_DIR:-${TMPDIR:-/tmp}/myfone-broker}"
DATA="${BROKER_DATA:-stubs/backend-data.json}"
read -r VHOST USER_NAME PASSWORD EXCHANGE EMPLOYEES < <(python3 -c '
import json, sys
d = json.load(open(sys.argv[1]))
a = d["company"]["amqp"]
print(a["vhost"], a["user"], a["password"], a["exchange"], ",".join(str(e["id"]) for e in d["employees"]))
' "$DATA")
BIN=/usr/lib/rabbitmq/bin

export HOME="$BASE"                       # the Erlang cookie lives here, shared by server and ctl
export RABBITMQ_NODENAME=myfone@localhost
export RABBITMQ_NODE_IP_ADDRESS=127.0.0.1
export RABBITMQ_NODE_PORT=5672
export RABBITMQ_DIST_PORT=25672
export RABBITMQ_MNESIA_BASE="$BASE/mnesia"
export RABBITMQ_LOG_BASE="$BASE/log"
export RABBITMQ_PID_FILE="$BASE/rabbit.pid"
export RABBITMQ_ENABLED_PLUGINS_FILE="$BASE/enabled_plugins"
export RABBITMQ_CONFIG_FILE="$BASE/rabbitmq"
export ERL_EPMD_ADDRESS=127.0.0.1

ctl() { "$BIN/rabbitmqctl" -q "$@"; }
admin() { rabbitmqadmin -H 127.0.0.1 -P 15672 -u "$USER_NAME" -p "$PASSWORD" -V "$VHOST" "$@"; }

case "${1:-}" in
  start)
    mkdir -p "$BASE/mnesia" "$BASE/log"
    echo '[rabbitmq_management].' > "$RABBITMQ_ENABLED_PLUGINS_FILE"
    printf 'listeners.tcp.default = 127.0.0.1:5672\nmanagement.tcp.ip = 127.0.0.1\nmanagement.tcp.port = 15672\nloopback_users = none\n' \
      > "$BASE/rabbitmq.conf"
    if ! ctl status >/dev/null 2>&1; then
      "$BIN/rabbitmq-server" > "$BASE/log/console.log" 2>&1 &
      ctl wait --timeout 120 "$RABBITMQ_PID_FILE"
    fi
    ctl list_vhosts | grep -qx "$VHOST" || ctl add_vhost "$VHOST"
    ctl list_users | grep -q "^$USER_NAME\b" || ctl add_user "$USER_NAME" "$PASSWORD"
    ctl change_password "$USER_NAME" "$PASSWORD"
    ctl set_user_tags "$USER_NAME" management
    ctl set_permissions -p "$VHOST" "$USER_NAME" '.*' '.*' '.*'
    # the backend's side: the event exchange and each employee's queue (the app binds it)
    for i in $(seq 1 30); do admin list vhosts >/dev/null 2>&1 && break; sleep 1; done
    admin declare exchange name="$EXCHANGE" type=topic durable=true >/dev/null
    for id in ${EMPLOYEES//,/ }; do
      admin declare queue name="myfone.employee.$id" durable=true >/dev/null
    done
    echo "broker up: amqp://$USER_NAME@127.0.0.1:5672/$VHOST exchange=$EXCHANGE queues myfone.employee.{$EMPLOYEES}"
    ;;
  stop)
    ctl stop "$RABBITMQ_PID_FILE" 2>/dev/null || true
    epmd -kill >/dev/null 2>&1 || true     # the port mapper the node started
    ;;
  drop)
    # a lost connection, as a broker restart or a network break would cause
    ctl close_all_connections -p "$VHOST" "dropped by tools/broker.sh"
    ;;
  publish)
    admin publish exchange="$EXCHANGE" routing_key="employee.$2" payload="$(cat "$3")" >/dev/null
    ;;
  *)
    echo "usage: $0 start|stop|drop|publish ID FILE" >&2; exit 2 ;;
esac
