/*
 * The page's side of the bridge that WVJSBridgeClient injects when a page has loaded. A page calls
 * WebViewJavascriptBridge.callHandler(name, data, callback), send(data, callback) and
 * registerHandler(name, handler) once the document's WebViewJavascriptBridgeReady event has come.
 * Page to Java: messages wait in a queue and a wvjbscheme://__WVJB_QUEUE_MESSAGE__ load tells Java,
 * which calls _fetchQueue(); it hands them, joined by __WVJB_MESSAGE_SEPERATOR__, to
 * wvJSBridgeObject.javaScriptMessageBridge. Java to page: dispatchMsgToJs(json), a reply (responseId)
 * or a call (handlerName, data, callbackId); a call no handler takes is told to
 * wvJSBridgeObject.onJsHandlerNotFound.
 */
;(function() {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var sendMessageQueue = [];
    var messageHandlers = {};
    var responseCallbacks = {};
    var defaultHandler = null;
    var uniqueId = 1;
    var messagingIframe = document.createElement('iframe');
    messagingIframe.style.display = 'none';
    document.documentElement.appendChild(messagingIframe);

    function init(messageHandler) {
        defaultHandler = messageHandler;
    }

    function registerHandler(handlerName, handler) {
        messageHandlers[handlerName] = handler;
    }

    function callHandler(handlerName, data, responseCallback) {
        if (typeof data == 'function') {
            responseCallback = data;
            data = null;
        }
        doSend({handlerName: handlerName, data: data}, responseCallback);
    }

    function send(data, responseCallback) {
        doSend({data: data}, responseCallback);
    }

    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'js_CB_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendMessageQueue.push(message);
        messagingIframe.src = 'wvjbscheme://__WVJB_QUEUE_MESSAGE__';
    }

    function _fetchQueue() {
        var messages = [];
        for (var i = 0; i < sendMessageQueue.length; i++) {
            messages.push(JSON.stringify(sendMessageQueue[i]));
        }
        sendMessageQueue = [];
        if (messages.length > 0) {
            window.wvJSBridgeObject.javaScriptMessageBridge(messages.join('__WVJB_MESSAGE_SEPERATOR__'));
        }
    }

    function dispatchMsgToJs(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var callback = responseCallbacks[message.responseId];
            if (callback) {
                delete responseCallbacks[message.responseId];
                callback(message.responseData);
            }
            return;
        }
        var handler = message.handlerName ? messageHandlers[message.handlerName] : defaultHandler;
        if (!handler) {
            if (message.callbackId) {
                window.wvJSBridgeObject.onJsHandlerNotFound(message.callbackId, message.handlerName || '');
            }
            return;
        }
        var responseCallback = function() {};
        if (message.callbackId) {
            var callbackId = message.callbackId;
            responseCallback = function(responseData) {
                doSend({responseId: callbackId, responseData: responseData === undefined ? null : responseData});
            };
        }
        handler(message.data, responseCallback);
    }

    window.WebViewJavascriptBridge = {
        init: init,
        registerHandler: registerHandler,
        callHandler: callHandler,
        send: send,
        _fetchQueue: _fetchQueue
    };
    window.dispatchMsgToJs = dispatchMsgToJs;

    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady', false, false);
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
