// a survey form sends its answers to the server and shows its reply
document.getElementById('survey').onsubmit = function (e) {
  e.preventDefault();
  fetch(this.action, {method: 'POST', body: new URLSearchParams(new FormData(this))})
    .then(function (r) { return r.json(); })
    .then(function (j) { document.getElementById('result').innerText = j.code == 0 ? 'Thank you, your answers are saved.' : j.msg; });
};
