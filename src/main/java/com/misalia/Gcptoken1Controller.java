/*
 * Exchanges a posted Google credential configuration JSON for an access token. The request body is
 * parsed into credentials, refreshed if needed, and the token's string form is returned with a
 * fixed custom header. Any exception becomes a 400 response carrying its message.
 */
package com.misalia;

import com.google.auth.oauth2.AccessToken;
import com.google.auth.oauth2.GoogleCredentials;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class Gcptoken1Controller {

    @PostMapping("/wif")
    public ResponseEntity<String> getAccessToken(@RequestBody String wif) {
        try {
            byte[] jsonBytes = wif.getBytes(StandardCharsets.UTF_8);
            InputStream stream = new ByteArrayInputStream(jsonBytes);
            // Malformed or unsupported JSON throws here and is reported through the catch below.
            GoogleCredentials externalAccountCredentials = GoogleCredentials.fromStream(stream);
            System.out.println(externalAccountCredentials);
            System.out.println("Successfully authenticated using Workload Identity Federation!");
            // Fresh credentials hold no cached token, so this refresh has to run before
            // getAccessToken is read.
            externalAccountCredentials.refreshIfExpired();
            AccessToken accessToken = externalAccountCredentials.getAccessToken();
            // This is the AccessToken object's toString output, not the bare getTokenValue string.
            String result = accessToken.toString();
            HttpHeaders headers = new HttpHeaders();
            headers.add("Custom-Header", "gcpAccessToken");
            return new ResponseEntity<>(result, headers, HttpStatus.OK);

        } catch (Exception e) {
            HttpHeaders headers = new HttpHeaders();
            // Parse and network failures alike return 400, and the body may be null when the
            // exception has no message.
            return new ResponseEntity<>(e.getMessage(), headers, HttpStatus.BAD_REQUEST);

        }
    }
}
