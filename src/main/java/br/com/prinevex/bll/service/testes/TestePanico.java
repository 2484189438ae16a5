/*
 * Builds a panic test as one LAST request for the equipment ESN through ComandoSenderBC, with no
 * parameters to fill. cti must be set before estruturarTeste, and the prototype scope keeps it per
 * instance.
 */
package br.com.prinevex.bll.service.testes;

import br.com.prinevex.bll.bc.ComandoSenderBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.ContratoTesteInstalacao;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class TestePanico implements Teste {

    private ContratoTesteInstalacao cti;

    @Autowired
    private ComandoSenderBC comandoSenderBC;

    public List<String> estruturarTeste() throws PortalServicoException {
        // The list from Arrays.asList has a fixed size, so callers cannot append further commands.
        return Arrays.asList(this.comandoSenderBC.estruturarLast(getCti().getEquipamento().getEsn()));
    }

    // GETTERS AND SETTERS
    public ContratoTesteInstalacao getCti() {
        return cti;
    }

    public void setCti(ContratoTesteInstalacao cti) {
        this.cti = cti;
    }

}
