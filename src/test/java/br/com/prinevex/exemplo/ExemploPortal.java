/*
 * Starts the three local servers on free ports before the Spring context exists, then runs
 * schema.sql and seed.sql. It rewrites the dominio rows so the portal reaches those servers
 * instead of the seeded ports. Tests are collected for order 7000 and each becomes a TesteRequest,
 * and the same list is then sent and evaluated. A position with the blocking bit is inserted
 * between sending and evaluating. The context is closed by try-with-resources, and the servers are
 * stopped in finally even if a step throws.
 */
package br.com.prinevex.exemplo;

import br.com.prinevex.bll.modelview.GrupoTestesView;
import br.com.prinevex.bll.service.TestesCollector;
import br.com.prinevex.bll.service.TestesEvaluator;
import br.com.prinevex.bll.service.TestesSender;
import br.com.prinevex.bll.service.model.TesteRequest;
import br.com.prinevex.bll.service.model.TesteResponse;
import br.com.prinevex.dal.config.PortalConfig;
import br.com.prinevex.dal.model.SimplifiedTeste;
import br.com.prinevex.dal.model.Usuario;
import br.com.prinevex.stubs.CargoTracckStub;
import br.com.prinevex.stubs.ServidorComandosStub;
import br.com.prinevex.stubs.XmlRpcStub;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * Exemplo de uso da biblioteca: sobe os tres substitutos dos servidores externos, cria o contexto
 * Spring do portal sobre o PostgreSQL local (recriando o esquema e a amostra) e, para a ordem de
 * servico 7000, coleta os testes, envia-os e avalia o resultado.
 */
public class ExemploPortal {

	public static void main(String[] args) throws Exception {
		// The command server answers each connection with "0" followed by a ticket that starts at
		// 1000.
		ServidorComandosStub servidorComandos = new ServidorComandosStub(0, "0");
		CargoTracckStub cargoTracck = new CargoTracckStub(0);
		XmlRpcStub xmlRpc = new XmlRpcStub(0);
		servidorComandos.iniciar();
		cargoTracck.iniciar();
		xmlRpc.iniciar();
		try (AnnotationConfigApplicationContext contexto = new AnnotationConfigApplicationContext(PortalConfig.class)) {
			// The populator runs schema.sql before seed.sql, so the seed data goes into a newly
			// built schema.
			new ResourceDatabasePopulator(new ClassPathResource("schema.sql"), new ClassPathResource("seed.sql"))
					.execute(contexto.getBean(DataSource.class));
			JdbcTemplate jdbc = contexto.getBean(JdbcTemplate.class);
			// Only SERVIDOR_COMANDOS values without a dot, meaning port-only values, get the
			// stub's port. Values that contain a dot, such as a host, are left unchanged.
			jdbc.update("UPDATE dominio SET domvalor = ? WHERE domnome = 'SERVIDOR_COMANDOS' AND domvalor NOT LIKE '%.%'",
					String.valueOf(servidorComandos.getPorta()));
			// replace swaps only the seeded local XML-RPC URL inside each value and keeps the rest
			// of the text.
			jdbc.update("UPDATE dominio SET domvalor = replace(domvalor, 'http://127.0.0.1:8085/RPC2', ?)"
					+ " WHERE domnome LIKE 'URL_XMLRPC%'", xmlRpc.getUrl());
			jdbc.update("UPDATE dominio SET domvalor = replace(domvalor, 'http://127.0.0.1:8086', ?)"
					+ " WHERE domnome LIKE 'URL_CARGOTRACCK%'", cargoTracck.getUrlBase());

			Usuario usuario = new Usuario(10L);
			usuario.setUsername("portal.instalador");

			// Each group holds the tests to print and to turn into requests, in the collector's
			// order.
			List<GrupoTestesView> grupos = contexto.getBean(TestesCollector.class).buscarTestes(7000L, 40L,
					"012.345.678-90", usuario);
			List<TesteRequest> requests = new ArrayList<TesteRequest>();
			System.out.println("== Testes da ordem 7000");
			for (GrupoTestesView grupo : grupos) {
				System.out.println(grupo.getNome() + (grupo.getExecutarTudo() ? " (executar tudo)" : ""));
				for (SimplifiedTeste teste : grupo.getTestes()) {
					System.out.println("  " + teste.getId() + " [" + teste.getIdTesteProjeto() + "] " + teste.getDescricao()
							+ (teste.getPortaInstalacao() != null ? " porta " + teste.getPortaInstalacao() : ""));
					// The request has no extra, and it keeps the test id, project test id and
					// installation port, which enviarTestes and verificarTeste both use.
					TesteRequest request = new TesteRequest(teste.getId(), null, teste.getIdTesteProjeto());
					request.setPortaInstalacao(teste.getPortaInstalacao());
					requests.add(request);
				}
			}

			System.out.println("== Envio");
			// The same user and document string as in the collection are passed, with plate
			// ABC1D23.
			for (TesteResponse resposta : contexto.getBean(TestesSender.class).enviarTestes(requests, usuario,
					"012.345.678-90", "ABC1D23")) {
				System.out.println("  " + resposta);
			}

			// O rastreador responde ao bloqueio: uma posicao com o bit de bloqueio, depois do envio.
			jdbc.update("INSERT INTO posicao (posveioid, posdatahoraint, posbloqueio) VALUES (200, ?, 1)",
					System.currentTimeMillis() / 1000 + 1);

			System.out.println("== Avaliacao");
			// The same requests are evaluated, so each response matches a test that was sent.
			for (TesteResponse resposta : contexto.getBean(TestesEvaluator.class).verificarTeste(requests, usuario)) {
				System.out.println("  " + resposta.getCntioid() + ": " + resposta.getStatusDescricao());
			}
		} finally {
			// The servers are stopped even if the context or a call failed, so their ports and
			// threads are released.
			servidorComandos.parar();
			cargoTracck.parar();
			xmlRpc.parar();
		}
	}
}
