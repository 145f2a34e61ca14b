-- Configuration for Debian's prosody, the real XMPP server the app's chat talks to in tests and in
-- the start command (not a stand-in): c2s on 127.0.0.1:5222 (the port the app reads from its
-- integer resource xmpp_port), plain authentication over an unencrypted stream as Smack 3.2.1
-- with SecurityMode.disabled uses it, in-band registration, offline messages and a MUC component
-- for group chat; mod_keep_sessions (beside this file) keeps a user's sessions when the password
-- changes. The app's settings xmpp_host = 127.0.0.1 and xmpp_service_name = localhost point it
-- here. Start: stubs/prosody/start (see .ci/run), which gives this folder as the plugin path.
run_as_root = true
daemonize = true

pidfile = "/tmp/talridex-prosody/prosody.pid"
data_path = "/tmp/talridex-prosody/data"
log = { { levels = { min = "warn" }, to = "file", filename = "/tmp/talridex-prosody/prosody.log" } }

admins = { }
modules_enabled = {
	"roster"; "saslauth"; "disco"; "presence"; "message"; "iq"; "version";
	"register"; "offline"; "ping"; "vcard_legacy"; "private"; "keep_sessions";
}
plugin_paths = { ENV_TALRIDEX_PROSODY_DIR }
modules_disabled = { "s2s"; "tls" }

authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
min_seconds_between_registrations = 0
storage = "internal"

c2s_ports = { 5222 }
c2s_interfaces = { "127.0.0.1" }
s2s_ports = { }
http_ports = { }
https_ports = { }

VirtualHost "localhost"

Component "conference.localhost" "muc"
