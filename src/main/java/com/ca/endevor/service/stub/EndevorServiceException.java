/*
 * A checked exception whose four constructors pass through to Exception; the no-argument form uses
 * the class name as its message. A service fault payload can be attached with setFaultMessage and
 * read back with getFaultMessage.
 */
package com.ca.endevor.service.stub;

public class EndevorServiceException extends java.lang.Exception{
    
    private static final long serialVersionUID = 1371467895144L;
    
    /**
     * Stays null unless setFaultMessage is called, because no constructor sets it.
     */
    private com.ca.endevor.service.stub.EndevorServiceStub.EndevorServiceE faultMessage;

    
        public EndevorServiceException() {
            super("EndevorServiceException");
        }

        public EndevorServiceException(java.lang.String s) {
           super(s);
        }

        public EndevorServiceException(java.lang.String s, java.lang.Throwable ex) {
          super(s, ex);
        }

        public EndevorServiceException(java.lang.Throwable cause) {
            super(cause);
        }
    

   public void setFaultMessage(com.ca.endevor.service.stub.EndevorServiceStub.EndevorServiceE msg){
      faultMessage = msg;
   }
    
   public com.ca.endevor.service.stub.EndevorServiceStub.EndevorServiceE getFaultMessage(){
       return faultMessage;
   }
}
