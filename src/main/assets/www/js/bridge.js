// The app's DigitalStadium bridge hands over the screen's content, or nothing while it has not
// arrived yet; a JSON string or an object with "content" is unwrapped.
function readContent() {
    var content = null;
    if (window.DigitalStadium) {
        content = DigitalStadium.getContentAsJson();
    }
    if (content === 'null' || content === 'undefined') {
        content = null;
    }
    if (content && (content.charAt(0) === '{' || content.charAt(0) === '"')) {
        try {
            var parsed = JSON.parse(content);
            content = (typeof parsed === 'string') ? parsed : parsed.content;
        } catch (e) {
        }
    }
    return content;
}
