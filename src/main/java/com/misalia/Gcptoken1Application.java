/*
 * Starts the Spring Boot application, whose component scan of this package picks up the token
 * controller.
 */
package com.misalia;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class Gcptoken1Application {

    public static void main(String[] args) {
        SpringApplication.run(Gcptoken1Application.class, args);
    }

}
