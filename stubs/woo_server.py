#!/usr/bin/env python3
"""Stand-in WooCommerce store (not WooCommerce itself), for trying the app's import on this machine.
Serves GET /wp-json/wc/v3/products on 127.0.0.1 from a JSON file (a list of products), with per_page
and page, to the one consumer key and secret it is given; any other key gets 401. The file is read
again on each request, so edits to it show at the next import.
usage: python3 stubs/woo_server.py PRODUCTS.json [--port 8089] [--key ck_local] [--secret cs_local]"""
import argparse, json
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

parser = argparse.ArgumentParser()
parser.add_argument("file")
parser.add_argument("--port", type=int, default=8089)
parser.add_argument("--key", default="ck_local")
parser.add_argument("--secret", default="cs_local")
args = parser.parse_args()


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path.rstrip("/") != "/wp-json/wc/v3/products":
            return self.reply(404, {"code": "rest_no_route"})
        if query.get("consumer_key") != args.key or query.get("consumer_secret") != args.secret:
            return self.reply(401, {"code": "woocommerce_rest_cannot_view"})
        per_page, page = int(query.get("per_page", 10)), int(query.get("page", 1))
        with open(args.file, encoding="utf-8") as f:
            products = json.load(f)
        self.reply(200, products[(page - 1) * per_page:page * per_page])

    def reply(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
print(f"http://127.0.0.1:{server.server_port}", flush=True)
server.serve_forever()
