-- Part of the chat server's configuration (stubs/prosody), not a stand-in: the backend that the app
-- was written for changes a user's chat password and keeps the user's sessions, and the app goes on
-- with its own (ui/personal/ChangePasswordHandler puts the new password into its reconnect login).
-- prosody's mod_c2s closes a user's other sessions when the password changes; this handler runs
-- before it and ends the event, so the sessions stay and only later logins take the new password.
module:hook_global("user-password-changed", function() return true; end, 300);
