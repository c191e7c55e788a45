// Stand-in for Google's Security Token Service: trades the posted subject token for an access token.
const fs = require('fs');
const https = require('https');

https.createServer({ pfx: fs.readFileSync('stubs/sts.p12'), passphrase: 'changeit' }, (req, res) => {
    let body = '';
    req.on('data', (chunk) => body += chunk);
    req.on('end', () => res.end(JSON.stringify({
        access_token: 'sts-' + new URLSearchParams(body).get('subject_token'),
        issued_token_type: 'urn:ietf:params:oauth:token-type:access_token',
        token_type: 'Bearer',
        expires_in: 3600
    })));
}).listen(8443, 'localhost', () => console.log('STS stand-in on https://localhost:8443'));
