package br.com.prinevex.dal.config;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.web.client.RestTemplate;

/**
 * Configuracao Spring do portal: varre br.com.prinevex e cria o acesso ao banco e o cliente REST.
 * Os valores vem de portal.properties; propriedades de sistema (-Dportal.jdbc.url=...) tem
 * precedencia.
 */
@Configuration
@ComponentScan("br.com.prinevex")
@PropertySource("classpath:portal.properties")
public class PortalConfig {

	@Bean
	public DataSource dataSource(@Value("${portal.jdbc.url}") String url, @Value("${portal.jdbc.usuario}") String usuario,
			@Value("${portal.jdbc.senha}") String senha) {
		return new DriverManagerDataSource(url, usuario, senha);
	}

	@Bean
	public JdbcTemplate jdbcTemplate(DataSource dataSource) {
		return new JdbcTemplate(dataSource);
	}

	@Bean
	public RestTemplate restTemplate() {
		return new RestTemplate();
	}
}
