/*
 * Stand-in server for the platform services that the leave service calls and that can't be had
 * here: sign-in (blade-auth), system and user (blade-system, blade-user) and the scene service
 * (drarara-custom). One controller per stood-in service; all answers come from its tables in the
 * leave service's MariaDB database.
 */
package standin.server;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the stand-in server. Its settings are classpath:standin.yml (spring.config.name=standin),
 * so the leave service, which has this module on its classpath, never reads them.
 * Run: cd /work/main &amp;&amp; mvn -pl stubs spring-boot:run (port 8200; another port:
 * -Dspring-boot.run.arguments=--server.port=NNNN).
 */
@SpringBootApplication
public class StandInServer {

	public static void main(String[] args) {
		// Read by the main context and by the Spring Cloud bootstrap context alike, hence system
		// properties: this server's own settings file, the "dev" profile and environment that
		// blade's configurations expect (blade-core-cloud declares its HTTP logging bean for
		// profiles dev/test/prod, blade-core-boot's bootstrap.yml names its logback file by
		// blade.env), and no registry or config server.
		setDefault("spring.config.name", "standin");
		setDefault("spring.profiles.active", "dev");
		setDefault("blade.env", "dev");
		setDefault("spring.cloud.nacos.discovery.enabled", "false");
		setDefault("spring.cloud.nacos.config.enabled", "false");
		setDefault("spring.cloud.service-registry.auto-registration.enabled", "false");
		setDefault("spring.cloud.sentinel.enabled", "false");
		setDefault("spring.boot.admin.client.enabled", "false");
		SpringApplication.run(StandInServer.class, args);
	}

	private static void setDefault(String key, String value) {
		if (System.getProperty(key) == null) {
			System.setProperty(key, value);
		}
	}

}
