function area(width, height) {
  var box = { width: width, label: "box", list: [1, 2] };
  return box.width * height;
}
function HTMLElement() {}
var total = 0, element = new HTMLElement();
for (var i = 1; i <= 3; i++) {
  total += area(i, 2);
}
try { throw new RangeError("r"); } catch (e) {}
null.missing;
