/*
 * Builds the single command for a driver boarding test. estruturarTeste writes the driver code
 * into the auxiliary field of the Comandos reached through ect and a CRLF into its extra
 * parameters. It then has ComandoSenderBC build the dynamic command for the equipment ESN. cti,
 * ect and codigoMotorista must be set before the call, and the prototype scope gives each test its
 * own copy of them.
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
public class TesteEmbarqueMotorista implements Teste {

    private static final Logger log = Logger.getLogger(TesteEmbarqueMotorista.class);
    private ContratoTesteInstalacao cti;
    private EquipamentoComandosTeste ect;
    private Long codigoMotorista;

    @Autowired
    private ComandoSenderBC comandoSenderBC;

    public List<String> estruturarTeste() throws PortalServicoException {
        log.info("RN26 - Atribuir parâmetros extras embarque de motorista");
        // This changes the Comandos object held by ect, so the values stay on it after the call.
        // For driver code 42 the auxiliary text becomes "1\r\n42\r\n", and a null code becomes
        // "1\r\nnull\r\n".
        ect.getEquipamentoComandos().getComandos().setComandoAux("1\r\n" + codigoMotorista + "\r\n");
        ect.getEquipamentoComandos().getComandos().setParamExtra("\r\n");
        log.info("RN29 - Estruturar comando calibração de RPM e embarque motorista");
        return Arrays.asList(this.comandoSenderBC.estruturarComandoDinamico(cti.getEquipamento().getEsn(), ect.getEquipamentoComandos().getComandos(), null));

    }

    // GETTERS AND SETTERS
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

    public Long getCodigoMotorista() {
        return codigoMotorista;
    }

    public void setCodigoMotorista(Long codigoMotorista) {
        this.codigoMotorista = codigoMotorista;
    }
}
