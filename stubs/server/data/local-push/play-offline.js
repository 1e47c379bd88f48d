// Local-push rule 301: offers a downloaded H5 game that plays without network, in the country's allowed hours.
(function (bridge) {
  var json = bridge.randomOneOfflineGame();
  if (!json) {
    bridge.result(JSON.stringify({notifyMsgId: 301, reason: "no offline game"}));
  } else if (!bridge.allowTime()) {
    bridge.result(JSON.stringify({notifyMsgId: 301, reason: "outside allowed hours"}));
  } else {
    var game = JSON.parse(json);
    bridge.preloadIcon(game.iconPictureLink);
    bridge.result(JSON.stringify({
      notifyId: 301, style: "normal", title: game.name, content: game.name + " plays offline too",
      btnText: "Play", thumbnail: game.iconPictureLink, timestamp: Date.now(),
      uri: "aha://h5webgame?id=" + game.id, gameId: game.id
    }));
  }
})(window.LocalPushBridge);
