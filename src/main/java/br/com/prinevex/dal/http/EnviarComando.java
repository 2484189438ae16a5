package br.com.prinevex.dal.http;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.springframework.stereotype.Component;

/**
 * Cliente XML-RPC do servidor que comanda tablets (MDT) e teclados nos veiculos. A URL do servidor
 * e informada pelo chamador a cada chamada.
 */
@Component
public class EnviarComando {

	private static final Logger log = Logger.getLogger(EnviarComando.class);

	public Map<String, String> verificarAutorizacaoMdt(String placa, String serial, String url) throws Exception {
		log.debug("Iniciando: verificarAutorizacaoMdt(" + placa + ", " + serial + ", " + url + ")");
		Map<String, String> resposta = converterMapa(executar(url, "mdt.verificarAutorizacao", placa, serial));
		log.debug("Encerrando: verificarAutorizacaoMdt(" + placa + ", " + serial + ", " + url + ")");
		return resposta;
	}

	public Map<String, String> autorizarMDT(String placa, String mac, String url) throws Exception {
		log.debug("Iniciando: autorizarMDT(" + placa + ", " + mac + ", " + url + ")");
		Map<String, String> resposta = converterMapa(executar(url, "mdt.autorizar", placa, mac));
		log.debug("Encerrando: autorizarMDT(" + placa + ", " + mac + ", " + url + ")");
		return resposta;
	}

	public void enviarMsgTeclado(String placa, String mensagem, Long idMensagem, String url) throws Exception {
		log.debug("Iniciando: enviarMsgTeclado(" + placa + ", " + mensagem + ", " + idMensagem + ", " + url + ")");
		// XML-RPC puro nao tem inteiro de 64 bits, por isso o id segue como texto.
		executar(url, "teclado.enviarMensagem", placa, mensagem, String.valueOf(idMensagem));
		log.debug("Encerrando: enviarMsgTeclado(" + placa + ", " + mensagem + ", " + idMensagem + ", " + url + ")");
	}

	private Object executar(String url, String metodo, Object... parametros) throws Exception {
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		config.setServerURL(URI.create(url).toURL());
		XmlRpcClient cliente = new XmlRpcClient();
		cliente.setConfig(config);
		return cliente.execute(metodo, parametros);
	}

	/** Resposta nula ou que nao seja struct vira mapa vazio; valor nulo continua nulo. */
	private Map<String, String> converterMapa(Object resposta) {
		Map<String, String> mapa = new HashMap<String, String>();
		if (resposta instanceof Map) {
			for (Map.Entry<?, ?> entrada : ((Map<?, ?>) resposta).entrySet()) {
				Object valor = entrada.getValue();
				mapa.put(String.valueOf(entrada.getKey()), valor == null ? null : String.valueOf(valor));
			}
		}
		return mapa;
	}
}
