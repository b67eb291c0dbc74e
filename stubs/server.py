#!/usr/bin/env python3
"""Stand-in for the event server behind https://api.eventapp.example/ and
https://serve.eventapp.example/, which can't be had here. It answers from data.json beside it and
from the ratings posted to it, which it keeps in out/ratings.json.

    python3 stubs/server.py COMMAND...

makes in stubs/out/ a self-signed certificate for both names, a trust store holding it and a hosts
file mapping both names to 127.0.0.1 (the pom points the test JVM at them), serves HTTPS on
127.0.0.1:443 (root only), runs COMMAND and exits with its code."""
import http.server, json, os, ssl, subprocess, sys, threading
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, 'out')
RATINGS = os.path.join(OUT, 'ratings.json')
NAMES = ('api.eventapp.example', 'serve.eventapp.example')
with open(os.path.join(HERE, 'data.json')) as f:
    DATA = json.load(f)
lock = threading.Lock()


def load_ratings():
    with open(RATINGS) as f:
        return json.load(f)


def sessions():
    return {str(s['id']): s for event in DATA['events'].values() for s in event['schedule']}


class Handler(http.server.BaseHTTPRequestHandler):
    def answer(self, body, kind='application/json'):
        data = body if isinstance(body, bytes) else json.dumps(body).encode()
        self.send_response(200)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path.startswith('/index.php/v1/event/detail/'):
            event = DATA['events'].get(query.get('id'))
            if event is None:
                return self.send_error(404)
            if url.path.rsplit('/', 1)[1] != DATA['app_key']:
                return self.answer({'status': {'code': 0, 'message': 'unknown app key'}})
            mine = load_ratings().get(query.get('user'), {})
            schedule = [dict(s, follow={'rating': mine.get(str(s['id']), '')}) for s in event['schedule']]
            self.answer({'status': {'code': 1}, 'data': {'schedule': schedule}})
        elif url.path == '/index.php/v1/agenda/questions':
            self.answer({'questions': DATA['questions'].get(query.get('id'), [])})
        elif url.path in DATA['images']:
            with open(os.path.join(HERE, DATA['images'][url.path]), 'rb') as f:
                self.answer(f.read(), 'image/png')
        else:
            self.send_error(404)

    def do_POST(self):
        if urlparse(self.path).path != '/index.php/v2/auth/':
            return self.send_error(404)
        length = int(self.headers.get('Content-Length', 0))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode()).items()}
        user = form.get('user', '').split('_')  # encode_<id>_<key>
        entity = form.get('entity', '')
        try:
            rating = float(form.get('rating', ''))
        except ValueError:
            rating = 0
        if form.get('action') != 'agenda_follow' or form.get('key') != DATA['app_key']:
            why = 'unknown action or app key'
        elif len(user) != 3 or user[0] != 'encode' or not user[1]:
            why = 'unknown user'
        elif not entity.startswith('agenda_') or entity[7:] not in sessions():
            why = 'unknown session'
        elif not 0 < rating <= 5:
            why = 'rating must be 1 to 5 stars'
        else:
            with lock:
                ratings = load_ratings()
                ratings.setdefault(user[1], {})[entity[7:]] = str(rating)
                with open(RATINGS, 'w') as f:
                    json.dump(ratings, f)
            return self.answer({'status': '1'})
        self.answer({'status': '0', 'message': why})


def prepare():
    os.makedirs(OUT, exist_ok=True)
    key, cert, trust = (os.path.join(OUT, n) for n in ('key.pem', 'cert.pem', 'trust.p12'))
    subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '30',
                    '-subj', '/CN=' + NAMES[0], '-addext', 'subjectAltName=' + ','.join('DNS:' + n for n in NAMES),
                    '-keyout', key, '-out', cert], check=True, capture_output=True)
    if os.path.exists(trust):
        os.remove(trust)
    subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 'stub', '-file', cert, '-keystore', trust,
                    '-storetype', 'PKCS12', '-storepass', 'changeit'], check=True, capture_output=True)
    with open(os.path.join(OUT, 'hosts'), 'w') as f:
        f.write(''.join('127.0.0.1 %s\n' % n for n in NAMES))
    if not os.path.exists(RATINGS):
        with open(RATINGS, 'w') as f:
            json.dump(DATA['ratings'], f)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    return context


if __name__ == '__main__':
    context = prepare()
    server = http.server.ThreadingHTTPServer(('127.0.0.1', 443), Handler)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    threading.Thread(target=server.serve_forever, daemon=True).start()
    sys.exit(subprocess.call(sys.argv[1:]))
