/*
 * Sends text commands to a host and port through ComandoSender, and builds the command strings it
 * sends. The reply must be non-empty and contain at least two space-separated tokens; otherwise,
 * and on IOException, the method throws PortalServicoException "0605". Every builder uses the same
 * header: ESN, "1 1 1", the medium, the command name, "0000", the expiry value, and a quoted blank
 * ending in CRLF. When no expiry is given, it is read from DominioBC.
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.ComandoSenderBC;
import br.com.prinevex.bll.bc.DominioBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.Comandos;
import br.com.prinevex.dal.socket.ComandoSender;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class ComandoSenderBCImpl implements ComandoSenderBC {

	private static final Logger log = Logger.getLogger(ComandoSenderBCImpl.class);

	@Autowired
	private ComandoSender comandoSender;

	@Autowired
	private DominioBC dominioBC;

	@Override
	public List<String> enviarComando(String comando, String ip, int porta) throws PortalServicoException {
		log.info("Iniciando: enviarComando( " + comando + ", " + ip + ", " + porta + " )");
		List<String> cmdResponse = null;
		try {
			// Passed to the sender as its timeout argument.
			int TRINTA_SEGUNDOS = 30000;
			String msgResponse = comandoSender.enviarComando(comando, ip, porta, TRINTA_SEGUNDOS);
			log.info("Resposta: " + msgResponse);

			// Catches a null reply as well as an empty one.
			if (!StringUtils.hasLength(msgResponse)) {
				log.error("Falha ao enviar o comando: " + comando + " para o host: " + ip + ", porta: " + porta);
				log.error("Resposta inválida nula ou vazia");
				throw new PortalServicoException("0605");
			}

			// Splits on single spaces, so "OK 12" gives ["OK","12"] and is accepted, while "OK"
			// gives one token and is rejected. The returned list is fixed-size, because it comes
			// from Arrays.asList.
			String[] retorno = msgResponse.split(" ");

			if (retorno.length < 2) {
				log.error("Falha ao enviar o comando: " + comando + " para o host: " + ip + ", porta: " + porta);
				log.error("Resposta inválida: " + msgResponse);
				throw new PortalServicoException("0605");
			}

			cmdResponse = Arrays.asList(retorno);

		} catch (IOException e) {
			log.error("Falha ao enviar o comando: " + comando + " para o host: " + ip + ", porta: " + porta);
			log.error(e);
			throw new PortalServicoException("0605");
		}

		log.debug("Encerrando: enviarComando( " + comando + ", " + ip + ", " + porta + " )");
		return cmdResponse;
	}

	@Override
	public String estruturarLast(String esn) throws PortalServicoException {
		log.info("RN04 RN05 - Estruturar LAST");

		log.info("Buscando tempo de expiracao");
		Integer tempoExpiracao = dominioBC.buscarTempoComandoExpiracao();

		StringBuilder msg = new StringBuilder();

		msg.append(esn).append(" ");
		msg.append("1 1 1").append(" ");
		msg.append("GPRS").append(" ");
		msg.append("LAST").append(" ");
		msg.append("0000").append(" ");
		msg.append(tempoExpiracao).append(" ");
		msg.append("\" \"\r\n");
		msg.append("\r\n");

		return msg.toString();
	}

	@Override
	public String estruturarComandoDinamico(String esn, Comandos cmd, Integer tempoExpiracao)
			throws PortalServicoException {

		log.info("RN13 - Estruturar comando + parâmetro extra");

		log.info("Buscando tempo de expiracao");
		// A non-null argument overrides the configured expiry; the lookup runs only when the
		// argument is null.
		if (tempoExpiracao == null) {
			tempoExpiracao = dominioBC.buscarTempoComandoExpiracao();
		}

		StringBuilder msg = new StringBuilder();

		msg.append(esn).append(" ");
		msg.append("1 1 1").append(" ");
		msg.append(cmd.getMeio()).append(" ");
		msg.append(cmd.getComando()).append(" ");
		msg.append("0000").append(" ");
		msg.append(tempoExpiracao).append(" ");
		msg.append("\" \"\r\n");

		// The auxiliary command and the extra parameter go on the line after the header. The
		// auxiliary command is followed by a space, and no final blank line is added here, unlike
		// estruturarLast.
		if (cmd.getComandoAux() != null) {
			msg.append(cmd.getComandoAux()).append(" ");
		}

		if (cmd.getParamExtra() != null) {
			msg.append(cmd.getParamExtra());
		}

		return msg.toString();
	}

	@Override
	public String montarComandoNomearPlacaWifi(String esn, String placa) throws PortalServicoException {
		// Builds the same header for SET_NOME_PLACA_WIFI over GPRS, with the plate placed after
		// the CRLF.
		Integer tempoExpiracao = dominioBC.buscarTempoComandoExpiracao();
		StringBuilder msg = new StringBuilder();
		msg.append(esn + " 1 1 1 GPRS SET_NOME_PLACA_WIFI 0000 " + tempoExpiracao + " \" \"\r\n" + placa);
		return msg.toString();
	}
}
