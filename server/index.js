// VetMapp backend: Parse Server 9 on PostgreSQL/PostGIS. Started by start.sh, stopped by stop.sh.
process.env.PARSE_SERVER_LOGS_FOLDER = 'null'; // else parse-server writes ./logs

const fs = require('fs');
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const MAIL_DIR = path.join(__dirname, 'mail');

// No mail server here: every mail is written as a JSON file {to, subject, text, ...} to server/mail/.
const emailAdapter = {
  sendMail({ to, subject, text }) {
    fs.mkdirSync(MAIL_DIR, { recursive: true });
    const file = path.join(MAIL_DIR, `${Date.now()}-${String(to).replace(/[^\w.@-]/g, '_')}.json`);
    fs.writeFileSync(file, JSON.stringify({ to, subject, text, date: new Date().toISOString() }, null, 2));
    return Promise.resolve();
  },
};

const SERVER_URL = 'http://127.0.0.1:1337/parse';
const config = {
  appId: 'vetmapp',
  clientKey: 'vetmapp-client',
  masterKey: 'vetmapp-master',
  databaseURI: 'postgres://vetmapp:vetmapp@127.0.0.1:5432/vetmapp',
  serverURL: SERVER_URL,
  publicServerURL: SERVER_URL,
  filesAdapter: new FSFilesAdapter(), // files go to server/files/
  allowClientClassCreation: true,
  appName: 'VetMapp',
  emailAdapter,
};

async function main() {
  const server = new ParseServer(config);
  await server.start();
  const app = express();
  app.use('/parse', server.app);
  const http = app.listen(1337, '127.0.0.1', () => console.log('VetMapp Parse Server on ' + SERVER_URL));

  let stopping = false;
  const shutdown = async () => {
    if (stopping) return;
    stopping = true;
    console.log('shutting down');
    await new Promise((resolve) => http.close(resolve));
    await server.config.databaseController.adapter.handleShutdown();
    process.exit(0);
  };
  process.on('SIGTERM', shutdown);
  process.on('SIGINT', shutdown);
}

main().catch((err) => {
  console.error(err);
  process.exit(1);
});
