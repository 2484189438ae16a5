/*
 * Builds the maximum-RPM calibration command from the entered RPM, with no lookup and no
 * percentage conversion. The RPM text and a CRLF are written into comandoAux of the Comandos
 * object held by ect, and paramExtra is set to CRLF. That object is then rendered for the
 * equipment ESN. cti, ect and rpm must be set on the fresh prototype before estruturarTeste runs.
 */
package br.com.prinevex.bll.service.testes;

import br.com.prinevex.bll.bc.ComandoSenderBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.ContratoTesteInstalacao;
import br.com.prinevex.dal.model.EquipamentoComandosTeste;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class TesteCalibracaoRpmMax implements Teste{
	
	private ContratoTesteInstalacao cti;  
	private EquipamentoComandosTeste ect;	
	private Long rpm;		
	private static final Logger log = Logger.getLogger(TesteCalibracaoRpmMax.class);
	@Autowired
	private ComandoSenderBC comandoSenderBC;
	
	@Override
	public List<String> estruturarTeste() throws PortalServicoException{
				
		log.info("RN24 - Atribuir parâmetros extras calibração RPM máxima");		
        // rpm 3000 gives the text 3000 followed by CRLF; string concatenation turns a null rpm
        // into the text null rather than throwing. The value changes the Comandos object held by
        // ect in place.
        ect.getEquipamentoComandos().getComandos().setComandoAux(rpm + "" + "\r\n");
        ect.getEquipamentoComandos().getComandos().setParamExtra("\r\n");		
		
		log.info("RN29 - Estruturar comando calibração de RPM e embarque motorista");				
		// Returns a fixed-size list holding the one rendered command.
		return Arrays.asList(					
                        comandoSenderBC.estruturarComandoDinamico(
                                cti.getEquipamento().getEsn(),
                                ect.getEquipamentoComandos().getComandos(),
                                null));
		
	}

	public ContratoTesteInstalacao getCti() {
		return cti;
	}

	public void setCti(ContratoTesteInstalacao cti) {
		this.cti = cti;
	}

	public EquipamentoComandosTeste getEct() {
		return ect;
	}

	public void setEct(EquipamentoComandosTeste ect) {
		this.ect = ect;
	}
	public Long getRpm() {
		return rpm;
	}

	public void setRpm(Long rpm) {
		this.rpm = rpm;
	}	
	
}
