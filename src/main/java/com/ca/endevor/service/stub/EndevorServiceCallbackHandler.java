package com.ca.endevor.service.stub;

/**
 *  EndevorServiceCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class EndevorServiceCallbackHandler{
    /**
     * Opaque object handed in at construction and never inspected by this class. Subclasses can
     * reach it directly or through getClientData. Every receiveResult and receiveError method
     * below is an empty default, so a subclass overrides only the operations it invokes. A result
     * or error for an operation left un-overridden is silently dropped, with nothing logged or
     * rethrown.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public EndevorServiceCallbackHandler(Object clientData){
        // The reference is stored as given, so a null is accepted and later returned by
        // getClientData.
        this.clientData = clientData;
    }

    /**
    * Please use this constructor if you don't want to set any clientData
    */
    public EndevorServiceCallbackHandler(){
        // Equivalent to passing null to the other constructor.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        // Returns the same reference that was passed in, or null from the no-argument constructor.
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for getDestination method
            * override this method for handling normal response from getDestination operation
            */
           public void receiveResultgetDestination(
                    EndevorServiceStub.ResultDestination result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getDestination operation
           */
            public void receiveErrorgetDestination(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getElementDetail method
            * override this method for handling normal response from getElementDetail operation
            */
           public void receiveResultgetElementDetail(
                    EndevorServiceStub.ResultElementDetail result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getElementDetail operation
           */
            public void receiveErrorgetElementDetail(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getSystem method
            * override this method for handling normal response from getSystem operation
            */
           public void receiveResultgetSystem(
                    EndevorServiceStub.ResultSystem result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getSystem operation
           */
            public void receiveErrorgetSystem(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for setConfiguration method
            * override this method for handling normal response from setConfiguration operation
            */
           public void receiveResultsetConfiguration(
                    EndevorServiceStub.Result result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from setConfiguration operation
           */
            public void receiveErrorsetConfiguration(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getSubSystem method
            * override this method for handling normal response from getSubSystem operation
            */
           public void receiveResultgetSubSystem(
                    EndevorServiceStub.ResultSubSystem result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getSubSystem operation
           */
            public void receiveErrorgetSubSystem(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getPackageApproverGroup method
            * override this method for handling normal response from getPackageApproverGroup operation
            */
           public void receiveResultgetPackageApproverGroup(
                    EndevorServiceStub.ResultPackageApproverGroup result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getPackageApproverGroup operation
           */
            public void receiveErrorgetPackageApproverGroup(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getApproverGroup method
            * override this method for handling normal response from getApproverGroup operation
            */
           public void receiveResultgetApproverGroup(
                    EndevorServiceStub.ResultApproverGroup result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getApproverGroup operation
           */
            public void receiveErrorgetApproverGroup(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getElementBasic method
            * override this method for handling normal response from getElementBasic operation
            */
           public void receiveResultgetElementBasic(
                    EndevorServiceStub.ResultElementBasic result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getElementBasic operation
           */
            public void receiveErrorgetElementBasic(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getType method
            * override this method for handling normal response from getType operation
            */
           public void receiveResultgetType(
                    EndevorServiceStub.ResultType result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getType operation
           */
            public void receiveErrorgetType(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for monitorConfiguration method
            * override this method for handling normal response from monitorConfiguration operation
            */
           public void receiveResultmonitorConfiguration(
                    EndevorServiceStub.Result result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from monitorConfiguration operation
           */
            public void receiveErrormonitorConfiguration(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getPackageActionSummary method
            * override this method for handling normal response from getPackageActionSummary operation
            */
           public void receiveResultgetPackageActionSummary(
                    EndevorServiceStub.ResultPackageActionSummary result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getPackageActionSummary operation
           */
            public void receiveErrorgetPackageActionSummary(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getPackageSCL method
            * override this method for handling normal response from getPackageSCL operation
            */
           public void receiveResultgetPackageSCL(
                    EndevorServiceStub.ResultPackageSCL result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getPackageSCL operation
           */
            public void receiveErrorgetPackageSCL(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getEnvironment method
            * override this method for handling normal response from getEnvironment operation
            */
           public void receiveResultgetEnvironment(
                    EndevorServiceStub.ResultEnvironment result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getEnvironment operation
           */
            public void receiveErrorgetEnvironment(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getVersion method
            * override this method for handling normal response from getVersion operation
            */
           public void receiveResultgetVersion(
                    java.lang.String result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getVersion operation
           */
            public void receiveErrorgetVersion(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getConfigurations method
            * override this method for handling normal response from getConfigurations operation
            */
           public void receiveResultgetConfigurations(
                    EndevorServiceStub.Configuration[] result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getConfigurations operation
           */
            public void receiveErrorgetConfigurations(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getStage method
            * override this method for handling normal response from getStage operation
            */
           public void receiveResultgetStage(
                    EndevorServiceStub.ResultStage result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getStage operation
           */
            public void receiveErrorgetStage(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getConfiguration method
            * override this method for handling normal response from getConfiguration operation
            */
           public void receiveResultgetConfiguration(
                    EndevorServiceStub.Configuration result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getConfiguration operation
           */
            public void receiveErrorgetConfiguration(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getDataSet method
            * override this method for handling normal response from getDataSet operation
            */
           public void receiveResultgetDataSet(
                    EndevorServiceStub.ResultDataSet result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getDataSet operation
           */
            public void receiveErrorgetDataSet(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getElementSummary method
            * override this method for handling normal response from getElementSummary operation
            */
           public void receiveResultgetElementSummary(
                    EndevorServiceStub.ResultElementSummary result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getElementSummary operation
           */
            public void receiveErrorgetElementSummary(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getPackageShip method
            * override this method for handling normal response from getPackageShip operation
            */
           public void receiveResultgetPackageShip(
                    EndevorServiceStub.ResultPackageShip result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getPackageShip operation
           */
            public void receiveErrorgetPackageShip(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for submitSCL method
            * override this method for handling normal response from submitSCL operation
            */
           public void receiveResultsubmitSCL(
                    EndevorServiceStub.Result result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from submitSCL operation
           */
            public void receiveErrorsubmitSCL(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getApproverGroupJunction method
            * override this method for handling normal response from getApproverGroupJunction operation
            */
           public void receiveResultgetApproverGroupJunction(
                    EndevorServiceStub.ResultApproverGroupJunction result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getApproverGroupJunction operation
           */
            public void receiveErrorgetApproverGroupJunction(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getPackage method
            * override this method for handling normal response from getPackage operation
            */
           public void receiveResultgetPackage(
                    EndevorServiceStub.ResultPackage result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getPackage operation
           */
            public void receiveErrorgetPackage(java.lang.Exception e) {
            }
           
        
           /**
            * auto generated Axis2 call back method for getProcessorGroup method
            * override this method for handling normal response from getProcessorGroup operation
            */
           public void receiveResultgetProcessorGroup(
                    EndevorServiceStub.ResultProcessorGroup result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getProcessorGroup operation
           */
            public void receiveErrorgetProcessorGroup(java.lang.Exception e) {
            }
           


}
