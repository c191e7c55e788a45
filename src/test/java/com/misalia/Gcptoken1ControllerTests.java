/*
 * Starts a Node-run stub as a child process, then posts a JSON configuration read from disk to
 * /wif through MockMvc: the https version must return an access token body and header, and the
 * http version must get a 400 with a fixed message.
 */
package com.misalia;

import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.WebMvcTest;
import org.springframework.test.web.servlet.MockMvc;

@WebMvcTest
class Gcptoken1ControllerTests {

    @Autowired
    private MockMvc mvc;

    @Test
    void postedConfigurationYieldsAccessToken() throws Exception {
        // Points the JVM's default trust store at the stub's certificate store, so TLS calls to
        // the stub can succeed.
        System.setProperty("javax.net.ssl.trustStore", "stubs/sts.p12");
        Process sts = new ProcessBuilder("node", "stubs/sts.js").start();
        try {
            // Blocks until the stub writes its first byte or closes stdout, so requests wait for
            // it.
            sts.getInputStream().read();
            String wif = Files.readString(Path.of("stubs/wif.json"));
            mvc.perform(post("/wif").content(wif))
                    .andExpect(header().string("Custom-Header", "gcpAccessToken"))
                    .andExpect(content().string(startsWith("AccessToken{tokenValue=sts-jwt-1,")));
            mvc.perform(post("/wif").content(wif.replace("https:", "http:")))
                    .andExpect(status().isBadRequest())
                    .andExpect(content().string("The provided token URL is invalid."));
        } finally {
            // Stops the stub even when an expectation fails.
            sts.destroy();
        }
    }
}
