#!/usr/bin/env python3
"""Stand-in for the app's JSON web service, which cannot be had here.

Serves the calls the app makes over HTTPS on port 8443 (path /ws/webservice.svc/json/...),
for the host names that stubs/hosts maps to 127.0.0.1, with the self-signed certificate in
stubs/webservice.pem; answers the app's network check (a GET on port 80) with 200.
Its accounts start from stubs/data.json and change in memory while it runs.
"""
import json
import os
import ssl
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
PREFIX = "/ws/webservice.svc"
INVALID = {"loginResult": "Invalid credentials."}
CHARGES = ["newVoiceCharges", "newDataCharges", "newTextCharges", "newAdminCharges",
           "newOtherCharges", "newTaxCharges"]

with open(os.path.join(HERE, "data.json")) as f:
    accounts = json.load(f)["accounts"]
lock = threading.Lock()


def find_account(number, pin):
    for account in accounts:
        if account["newNumber"] == number and account["newPin"] == pin:
            return account
    return None


def day(value):
    """'2026-3-7' (as the app sends it) -> '2026-03-07T00:00:00'."""
    year, month, dom = (int(part) for part in value.split("-"))
    return "%04d-%02d-%02dT00:00:00" % (year, month, dom)


def login(account, body):
    return {"loginResult": "Successful Authentication."}


def get_summary(account, body):
    invoices = sorted(account["invoices"], key=lambda i: i["newInvoiceDate"], reverse=True)
    summary = []
    for invoice in invoices:
        row = {k: v for k, v in invoice.items() if k != "recommendations"}
        row["newTotalCharges"] = "%.2f" % sum(float(invoice[k]) for k in CHARGES)
        summary.append(row)
    return summary


def list_requests(account, body):
    return account["requests"]


def get_account_settings(account, body):
    return [{k: account[k] for k in
             ("newNumber", "newPin", "newUser", "newEmailAddress", "newEmailInvoice")}]


def set_account_info(account, body):
    account["newEmailAddress"] = body.get("email", account["newEmailAddress"])
    account["newPin"] = body.get("newPin", account["newPin"])
    return {"result": "Account settings stored."}


def new_request(account, body):
    if not body.get("startDate") or not body.get("endDate"):
        return {"result": "Request refused: a start date and an end date are required."}
    account["requests"].append({
        "newDestination": body.get("destination", ""),
        "newStartDate": day(body["startDate"]),
        "newEndDate": day(body["endDate"]),
        "newStatusRequest": "Pending",
    })
    return {"result": "Request submitted."}


def list_recommendations(account, body):
    for invoice in account["invoices"]:
        if invoice["newCarrierInvoiceSummaryId"] == body.get("summaryId"):
            return invoice["recommendations"]
    return []


CALLS = {
    "/json/login": login,
    "/json/getSummary": get_summary,
    "/json/listRequests": list_requests,
    "/json/getAccountSettings": get_account_settings,
    "/json/setAccountInfo": set_account_info,
    "/json/newRequest": new_request,
    "/json/listRecommendations": list_recommendations,
}


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, payload):
        data = json.dumps(payload).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.answer(200, {"status": "ok"})

    def do_POST(self):
        call = CALLS.get(self.path[len(PREFIX):] if self.path.startswith(PREFIX) else None)
        if call is None:
            return self.answer(404, {"error": "No such call: " + self.path})
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        except ValueError:
            return self.answer(400, {"error": "The request is not JSON."})
        credentials = body.get("user", body)
        with lock:
            account = find_account(credentials.get("number"), credentials.get("pin"))
            self.answer(200, INVALID if account is None else call(account, body))


def main():
    https = ThreadingHTTPServer(("127.0.0.1", 8443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(HERE, "webservice.pem"))
    https.socket = context.wrap_socket(https.socket, server_side=True)
    threading.Thread(target=https.serve_forever, daemon=True).start()
    ThreadingHTTPServer(("127.0.0.1", 80), Handler).serve_forever()


if __name__ == "__main__":
    main()
