// Local-push rule 302: after three days away (since the last time it fired, or the install), points to the store's home.
(function (bridge) {
  var last = Number(bridge.getValueFromKV("rule302.last") || bridge.funSelfInstalledTime());
  if (Date.now() - last < 3 * 86400000) {
    bridge.result(JSON.stringify({notifyMsgId: 302, reason: "seen within three days"}));
  } else {
    bridge.saveKV(JSON.stringify({"rule302.last": Date.now()}));
    bridge.result(JSON.stringify({
      notifyId: 302, style: "normal", title: "New games are waiting", content: "See what's new in the store",
      btnText: "Open", timestamp: Date.now(), uri: "aha://main"
    }));
  }
})(window.LocalPushBridge);
