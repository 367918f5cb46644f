/*
 * Holds one CertificationBean reference through a plain getter and setter; it is null until set.
 */
package unnamed;

import com.alvoria.bean.CertificationBean;

public class CertificationHolder {

    private CertificationBean certification;

    public CertificationBean getCertification() {
        return certification;
    }

    public void setCertification(CertificationBean certification) {
        this.certification = certification;
    }

}
