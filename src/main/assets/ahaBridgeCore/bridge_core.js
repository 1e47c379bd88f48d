// Page side of the app's JS bridge (engine.BridgeRegistry): NativeBridgeClient.call(path, args, callback)
// sends window.NativeBridge.invoke("bridge://call" + path, JSON args, callback id); the app answers
// through window.NativeBridgeCallback(callback id, result, keepCallback).
(function () {
    if (window.NativeBridgeClient) {
        return;
    }
    var seq = 0;
    var callbacks = {};
    window.NativeBridgeCallback = function (id, result, keepCallback) {
        var callback = callbacks[id];
        if (!callback) {
            return;
        }
        if (!keepCallback) {
            delete callbacks[id];
        }
        callback(result);
    };
    window.NativeBridgeClient = {
        call: function (path, args, callback) {
            var id = "";
            if (typeof callback === "function") {
                id = "cb" + (++seq);
                callbacks[id] = callback;
            }
            window.NativeBridge.invoke("bridge://call" + path, JSON.stringify(args || {}), id);
        }
    };
})();
