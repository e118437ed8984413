#!/bin/bash
# Local AMQP broker for the app's live events: Debian's rabbitmq-server as a background node on
# 127.0.0.1:5672 (management API on 127.0.0.1:15672), with its data under /tmp/myfone-broker (BROKER_DIR).
#   tools/broker.sh start   start the node, create the vhost/user and the user's exchange and queue
#   tools/broker.sh stop    stop the node
#   tools/broker.sh drop    close every client connection (the clients see a lost connection)
#   tools/broker.sh publish FILE   publish the JSON event in FILE to the user's exchange
# The vhost, user, password, exchange and queue are the event details the stub backend's login
# answers with (override with BROKER_VHOST, BROKER_USER, BROKER_PASSWORD, BROKER_EXCHANGE, BROKER_QUEUE).
set -euo pipefail
cd "$(dirname "$0")/.."
BASE="${BROKER_DIR:-${TMPDIR:-/tmp}/myfone-broker}"
VHOST="${BROKER_VHOST:-myfone}"
USER_NAME="${BROKER_USER:-myfone}"
PASSWORD="${BROKER_PASSWORD:-myfone}"
EXCHANGE="${BROKER_EXCHANGE:-myfone.events}"
QUEUE="${BROKER_QUEUE:-myfone.events.app}"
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
    # the backend's side: the user's event exchange and the queue the app consumes from
    for i in $(seq 1 30); do admin list vhosts >/dev/null 2>&1 && break; sleep 1; done
    admin declare exchange name="$EXCHANGE" type=fanout durable=true >/dev/null
    admin declare queue name="$QUEUE" durable=true >/dev/null
    echo "broker up: amqp://$USER_NAME@127.0.0.1:5672/$VHOST exchange=$EXCHANGE queue=$QUEUE"
    ;;
  stop)
    ctl stop "$RABBITMQ_PID_FILE" 2>/dev/null || true
    ;;
  drop)
    # a lost connection, as a broker restart or a network break would cause
    ctl close_all_connections "dropped by tools/broker.sh"
    ;;
  publish)
    admin publish exchange="$EXCHANGE" routing_key=app payload="$(cat "$2")" >/dev/null
    ;;
  *)
    echo "usage: $0 start|stop|drop|publish FILE" >&2; exit 2 ;;
esac
